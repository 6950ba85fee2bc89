package com;

import android.content.Context;

import com.welralor.app.R;
import com.welralor.app.ui.fragments.MainFragment;

import java.util.Locale;

/**
 * Shows a server on the connect screen: 0 its flag, 1 its name, 2 the map.
 */
public class ServerInfoUpdater implements Runnable {
    public final MainFragment fragment;
    public final ServerItem server;
    public final int mode;

    public ServerInfoUpdater(MainFragment fragment, ServerItem server, int mode) {
        this.fragment = fragment;
        this.server = server;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                fragment.flagView.setImageResource(flag(fragment.flagView.getContext(), server.countryCode));
                return;
            case 1:
                fragment.serverView.setText(server.country + ", " + server.city);
                return;
            case 2:
                fragment.mapView.setContentDescription(server.country);
                return;
        }
    }

    /** The flag drawable of a country code ("do" is do_), or the blank flag. */
    public static int flag(Context context, String countryCode) {
        final String name = countryCode == null ? "" : countryCode.toLowerCase(Locale.ENGLISH);
        final int id = context.getResources().getIdentifier(name.equals("do") ? "do_" : name, "drawable", context.getPackageName());
        return id != 0 ? id : R.drawable.flag_blank;
    }
}
