/*
 * Drives the locations tab of MainActivity over three rows inserted straight into the servers
 * table: two German cities share one VpnServer, and Amsterdam uses another. Tapping a country
 * expands or collapses it. A search narrows the list to the matching cities under their country,
 * or shows the empty-result view. The favourite toggle marks a city. Choosing a city returns to
 * the main tab, and while connected it switches server. Every action is followed by
 * AppStart.settle.
 */
package com.welralor.app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ConnectionState;
import com.Constants;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.mmkv.MMKV;
import com.welralor.app.ui.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVpnService;

import vpnserver.VpnServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class LocationsFragmentTest {

    @Test
    public void listsSearchesMarksAndChoosesServers() throws Exception {
        // Port 0 gives each server a free port, and server() writes that port into the host
        // column.
        final VpnServer berlin = new VpnServer(0, "10.66.0").start();
        final VpnServer amsterdam = new VpnServer(0, "10.67.0").start();
        server(1, "DE", "Germany", "Berlin", berlin);
        server(2, "DE", "Germany", "Frankfurt", berlin);
        server(3, "NL", "Netherlands", "Amsterdam", amsterdam);
        // A null prepare result means consent is already given, so the connect below opens no
        // consent screen.
        ShadowVpnService.setPrepareResult(null);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle();

        open(activity);
        assertEquals(Arrays.asList("Germany", "Netherlands"), rows(activity));
        tap(activity, "Germany");
        assertEquals(Arrays.asList("Germany", "Berlin", "Frankfurt", "Netherlands"), rows(activity));
        tap(activity, "Germany");
        assertEquals(Arrays.asList("Germany", "Netherlands"), rows(activity));

        final TextView search = activity.findViewById(R.id.searchEditText);
        // Lower-case frankfurt still finds Frankfurt, shown under its Germany header.
        search.setText("frankfurt");
        AppStart.settle();
        assertEquals(Arrays.asList("Germany", "Frankfurt"), rows(activity));
        // Another query with as many rows shows its own rows.
        search.setText("Amsterdam");
        AppStart.settle();
        assertEquals(Arrays.asList("Netherlands", "Amsterdam"), rows(activity));
        search.setText("Oslo");
        AppStart.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchEmptyResultView).getVisibility());
        search.setText("Amsterdam");
        AppStart.settle();
        assertEquals(View.GONE, activity.findViewById(R.id.searchEmptyResultView).getVisibility());

        // Taps the toggle inside the row, not the row, so the city is marked as a favourite
        // without being chosen.
        AppStart.tap(row(activity, "Amsterdam").findViewById(R.id.favouriteView));
        AppStart.settle();
        tap(activity, "Amsterdam");
        // Choosing Amsterdam, id 3, switches the bottom bar back, stores "3" as the selected
        // server and lists the city among the favourites.
        assertEquals(R.id.mainFragment, ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).getSelectedItemId());
        assertEquals("Netherlands, Amsterdam", ((TextView) activity.findViewById(R.id.serverView)).getText().toString());
        assertEquals("3", MMKV.defaultMMKV().decodeString(Constants.SELECTED_SERVER_KEY, ""));
        final ViewGroup favourites = activity.findViewById(R.id.favoritesRecycler);
        assertEquals(1, favourites.getChildCount());
        assertEquals("Amsterdam", ((TextView) favourites.getChildAt(0).findViewById(R.id.cityView)).getText().toString());

        AppStart.tap(activity.findViewById(R.id.vpnBtn));
        AppStart.settle();
        assertEquals(ConnectionState.CONNECTED, App.instance.stateHolder.state);
        open(activity);
        tap(activity, "Germany");
        // Switching city while connected keeps the state CONNECTED and opens one client connection
        // to the Berlin server.
        tap(activity, "Berlin");
        assertEquals("Germany, Berlin", ((TextView) activity.findViewById(R.id.serverView)).getText().toString());
        assertEquals(ConnectionState.CONNECTED, App.instance.stateHolder.state);
        assertEquals(1, berlin.clients.get());
        berlin.stop();
        amsterdam.stop();
    }

    /**
     * Fills every other column with fixed values; the host is localhost plus the VpnServer's port,
     * so connecting reaches that server.
     */
    static void server(int id, String iso, String country, String city, VpnServer vpn) {
        App.instance.database.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO servers (id, iso, country, city, host, status, "
                + "weight, load, nearly, accessibility, ping, favourite, free) VALUES (?, ?, ?, ?, ?, 1, 1, 1, 0, 1, 0, 0, 1)",
                new Object[]{id, iso, country, city, "localhost:" + vpn.port()});
    }

    /** The bottom bar's locations item, as a user taps it. */
    static void open(MainActivity activity) throws Exception {
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.locationsFragment);
        AppStart.settle();
    }

    /** The country and city names of the list's rows on screen, in order. */
    static List<String> rows(MainActivity activity) {
        final List<String> names = new ArrayList<>();
        final ViewGroup list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            final TextView name = name(list.getChildAt(i));
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Country rows carry countryView and city rows cityView; a row with neither gives null, which
     * both callers skip.
     */
    static TextView name(View row) {
        final TextView country = row.findViewById(R.id.countryView);
        return country != null ? country : (TextView) row.findViewById(R.id.cityView);
    }

    static View row(MainActivity activity, String text) {
        final ViewGroup list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            final TextView name = name(list.getChildAt(i));
            if (name != null && name.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        // The message lists the rows that are on screen.
        throw new AssertionError("no row " + text + " in " + rows(activity));
    }

    /**
     * Settles after the tap, so the list or screen has changed before the next assertion.
     */
    static void tap(MainActivity activity, String text) throws Exception {
        AppStart.tap(row(activity, text));
        AppStart.settle();
    }
}
