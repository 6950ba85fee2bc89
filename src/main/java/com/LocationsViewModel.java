package com;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The locations screen's state: its list's adapter and the holder the layout binds to.
 */
public class LocationsViewModel extends AndroidViewModel {
    public final ViewModelHolder holder = new ViewModelHolder();
    public final ServerListAdapter adapter = new ServerListAdapter();

    public LocationsViewModel(Application application) {
        super(application);
    }

    /**
     * Lists the servers (ordered by country) under their countries: a country row (1003) before
     * the servers (1004) of each country, padded with empty rows up to ten.
     */
    public final void setServers(List servers) {
        final List<String> countries = new ArrayList<>();
        final List<ServerListRow> rows = new ArrayList<>();
        for (Object server : servers) {
            final ServerItem item = (ServerItem) server;
            if (!countries.contains(item.country)) {
                countries.add(item.country);
                rows.add(new ServerListRow(1003, item));
            }
            rows.add(new ServerListRow(1004, item));
        }
        adapter.shownCount = rows.size();
        while (rows.size() < 10) {
            rows.add(new ServerListRow(""));
        }
        adapter.submitItems(rows);
    }
}
