/*
 * Lists VPN servers grouped by country and filters them from a search box. onCreate fetches the
 * server DAO, and onCreateView inflates the data-bound layout and creates the view model.
 * onViewCreated then observes all servers ordered by country and wires the click and search
 * listeners. filterServers matches the lowercased query against countries first and cities second.
 * It rebuilds the country and server rows, pads short lists and expands every country row.
 */
package com.welralor.app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.BaseFragment;
import com.BindingUtil;
import com.DataBindingUtil;
import com.ItemAdapterHelper;
import com.ItemClickCallback;
import com.LiveDataObserver;
import com.NavController;
import com.LocationsViewModel;
import com.RoomStatement;
import com.SearchEditorActionListener;
import com.SearchTextWatcher;
import com.ServerDao;
import com.ServerItem;
import com.ServerListAdapter;
import com.ServerListRow;
import com.ServerQueryCallable;
import com.ServerRepository;
import com.ViewModelHolder;
import com.welralor.app.App;
import com.welralor.app.R;

import java.util.ArrayList;

public class LocationsFragment extends BaseFragment {
    public ServerRepository serverRepository;
    /**
     * The full, unfiltered server list. filterServers reads it and builds new lists from it rather
     * than editing it.
     */
    public final ArrayList allServers = new ArrayList();
    public EditText searchEditText;
    public View emptyResultView;
    public LocationsViewModel viewModel;
    public NavController navController;

    @Override
    public final void onViewCreated(View view) {
        navController = BindingUtil.findNavController(view);
        LocationsViewModel viewModel = this.viewModel;

        ViewModelHolder holder = viewModel.holder;
        holder.adapter = viewModel.adapter;
        holder.notifyChanged(1);

        ServerDao serverDao = (ServerDao) serverRepository;
        // Room's invalidation tracker re-runs this query whenever the servers table is written.
        // The observer is bound to the view lifecycle, so updates stop when the view is destroyed.
        RoomStatement statement = RoomStatement.acquire(0, "SELECT * FROM servers ORDER BY country ASC");
        serverDao.database.invalidationTracker.createLiveData(new String[]{"servers"},
                new ServerQueryCallable(serverDao, statement, 1)).observe(getViewLifecycleOwner(), new LiveDataObserver(4, this));

        this.viewModel.adapter.clickListener = new ItemClickCallback(23, this);

        emptyResultView = view.findViewById(com.welralor.app.R.id.searchEmptyResultView);
        searchEditText = view.findViewById(com.welralor.app.R.id.searchEditText);

        searchEditText.addTextChangedListener(new SearchTextWatcher(3, this));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(2, this));
    }

    /**
     * Hides the empty-result view first, so a previous empty search does not stay visible. An
     * absent or empty search field restores the whole list.
     */
    public final void filterServers() {
        emptyResultView.setVisibility(View.GONE);
        if (searchEditText == null || searchEditText.getText().length() == 0) {
            viewModel.setServers(allServers);
        } else {
            // toLowerCase uses the default locale, and country and city names are lowercased the
            // same way below, so both sides match.
            String query = searchEditText.getText().toString().toLowerCase();
            if (query.isEmpty()) {
                viewModel.setServers(allServers);
            } else {
                ArrayList results = new ArrayList();
                for (ServerItem item : (ArrayList<ServerItem>) allServers) {
                    if (item.country.toLowerCase().contains(query)) {
                        results.add(item);
                    }
                }

                // City matches come after all country matches and skip items already added. For
                // example, a query hitting one country name and another country's city lists that
                // whole country first, then the city's servers.
                for (ServerItem item : (ArrayList<ServerItem>) allServers) {
                    if (!results.contains(item) && item.city.toLowerCase().contains(query)) {
                        results.add(item);
                    }
                }

                ArrayList filtered = new ArrayList(results);
                ServerListAdapter adapter = viewModel.adapter;
                if (filtered.size() == 0) {
                    adapter.submitItems(new ArrayList());
                    adapter.shownCount = 0;
                } else {
                    // One country row (1003) before the first server (1004) of each country
                    ArrayList countries = new ArrayList();
                    ArrayList rows = new ArrayList();
                    // Each distinct country gets its header at its first occurrence only, so a
                    // country appearing again later gets no second header.
                    for (ServerItem item : (ArrayList<ServerItem>) filtered) {
                        if (!countries.contains(item.country)) {
                            countries.add(item.country);
                            rows.add(new ServerListRow(1003, item));
                        }
                        rows.add(new ServerListRow(1004, item));
                    }
                        // shownCount is taken before padding, so it counts only real rows. For
                        // example, 2 countries with 3 servers give 5 rows and shownCount 5, then 5
                        // blank rows pad the list to 10.
                        adapter.shownCount = rows.size();
                        // Pad short lists with empty rows up to ten
                        if (rows.size() < 10) {
                            int padding = 10 - rows.size();
                            for (int i = 0; i < padding; i++) {
                                rows.add(new ServerListRow(""));
                            }
                        }
                        adapter.submitItems(rows);
                }

                // Only an empty result shows the empty view. Otherwise every collapsed country row
                // is expanded.
                if (results.size() == 0)
                {
                    emptyResultView.setVisibility(View.VISIBLE);
                } else {
                    ItemAdapterHelper adapterHelper = viewModel.adapter;
                    // Walking from the last index down means any change at or after position i
                    // cannot shift the positions still to be visited.
                    for (int i = adapterHelper.items.size() - 1; i >= 0; i--) {
                        if (adapterHelper.typeAt(i) != 1003) continue;
                        if (adapterHelper.isExpanded(i)) continue;
                        adapterHelper.setExpanded(i, true);
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAO is stored here and cast back to ServerDao in onViewCreated, which runs later.
        this.serverRepository = App.instance.database.serversDao();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View inflated = inflater.inflate(R.layout.fragment_locations, container, false);
        ViewDataBinding binding = DataBindingUtil.mapper.getDataBinder(inflated, R.layout.fragment_locations);
        View view = binding.getRoot();
        // The view model is created here, before onViewCreated reads its holder and adapter.
        viewModel = new LocationsViewModel(requireActivity().getApplication());
        viewModel.adapter.mode = 0;
        binding.setLifecycleOwner(binding.lifecycleOwner);
        binding.setVariable(8, viewModel);
        return view;
    }
}
