package com;

import androidx.lifecycle.Observer;

import com.welralor.app.tv.TvMainActivity;
import com.welralor.app.tv.TvSettingsActivity;
import com.welralor.app.ui.ExcludeIpsActivity;
import com.welralor.app.ui.SplitAppsActivity;
import com.welralor.app.ui.fragments.LocationsFragment;

import java.util.List;

/**
 * Observers of the screens' live queries; the mode picks the screen.
 */
public class LiveDataObserver implements Observer {
    public final int mode;
    public final Object owner;

    public LiveDataObserver(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        switch (mode) {
            case 0: {
                // The TV's server list; the selected server (or the first) is shown as current and stored.
                final TvMainActivity activity = (TvMainActivity) owner;
                activity.serverList.clear();
                activity.serverList.addAll((List) value);
                final String selected = activity.appSession.getSelectedServer();
                ServerItem current = null;
                for (Object item : (List) value) {
                    if (current == null || String.valueOf(((ServerItem) item).id).equals(selected)) {
                        current = (ServerItem) item;
                    }
                }
                if (current != null) {
                    // The shown server is the one the TV connects to.
                    activity.appSession.mmkv.encode(Constants.SELECTED_SERVER_KEY, String.valueOf(current.id));
                }
                activity.showCurrentServer(current);
                return;
            }
            case 4: {
                // All servers: the locations list is built again for the current query.
                final LocationsFragment fragment = (LocationsFragment) owner;
                fragment.allServers.clear();
                fragment.allServers.addAll((List) value);
                fragment.filterServers();
                return;
            }
            case 5:
                // The favourite servers on the connect screen.
                ((FavoritesAdapter) owner).setItems((List) value);
                return;
            case 1: {
                // The listed packages: the TV settings' two lists are built again from them.
                final TvSettingsActivity activity = (TvSettingsActivity) owner;
                activity.allowedAppsAdapter.packages = (List) value;
                activity.excludedAppsAdapter.packages = (List) value;
                activity.reloadAdapters();
                return;
            }
            case 2: {
                // The excluded addresses, kept for the duplicate check and shown in the list.
                final ExcludeIpsActivity activity = (ExcludeIpsActivity) owner;
                activity.excludedIps = (List) value;
                activity.ipListAdapter.setItems((List) value);
                return;
            }
            case 3: {
                // The listed packages: the app rows are built from them off the UI thread.
                final SplitAppsActivity activity = (SplitAppsActivity) owner;
                activity.selectedPackages = (List) value;
                new Thread(new ApplyAppsTask(activity, (List) value, 0)).start();
                return;
            }
        }
    }
}
