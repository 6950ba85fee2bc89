package com.welralor.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welralor.App;
import com.welralor.app.R;

import java.util.ArrayList;

import app.server.LocationRepository;

import model.LocationItem;

import core.AppPreferences;

import handler.MainSelectionListener;
import handler.MainTask;
import handler.LocationObserver;
import handler.SearchWatcher;
import handler.SearchEditorActionListener;

import app.ui.list.ExpandableAdapter;
import app.ui.list.LocationAdapter;

import locations.LocationsAdapter;

import callback.ResultCallback;

import worker.ServerTask;

import widget.SpanLayout;

import connection.VpnState;
import config.PrefKeys;

/**
 * Bottom sheet listing locations with search; picking one stores it and starts a server lookup.
 */
public class LocationsBottomSheet extends BottomSheetDialogFragment {

    public static final int INITIAL_VALUE = 0;
    public EditText searchInput;
    public final ArrayList allLocations = new ArrayList();
    public SelectionListener selectionListener;
    public LocationRepository locationRepository;
    public LocationsAdapter locationsAdapter;
    public View emptyResultView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DataBinderMapperImpl mapper = DataBindingUtil.a;
        View view = inflater.inflate(R.layout.bottom_sheet_locations, container, false);
        ViewDataBinding binding = DataBindingUtil.a.b(view, R.layout.bottom_sheet_locations);
        View root = binding.e;
        this.locationsAdapter = new LocationsAdapter(M().getApplication());
        // First row starts selected.
        locationsAdapter.locationAdapter.selectedIndex = 0;
        binding.l(binding.j);
        binding.m(11, locationsAdapter);
        return root;
    }

    @Override
    public final void E(View v) {
        LocationsAdapter locationsAdapter = this.locationsAdapter;
        SpanLayout spanLayout = locationsAdapter.spanLayout;
        spanLayout.adapter = locationsAdapter.locationAdapter;
        spanLayout.update(1);
        locationRepository.getLocations().d(this, new LocationObserver(this, 0));
        this.locationsAdapter.locationAdapter.itemClickListener = new ResultCallback(9, this);
        View emptyView = v.findViewById(R.id.searchEmptyResultView);
        this.emptyResultView = emptyView;
        EditText searchEditText = (EditText) v.findViewById(R.id.searchEditText);
        this.searchInput = searchEditText;
        searchEditText.addTextChangedListener(new SearchWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Clearing the query on cancel makes the next opening show the full list.
        EditText searchEditText = this.searchInput;
        searchEditText.setText("");
    }

    public interface SelectionListener {}

    /**
     * Filters allLocations by the lowercased query. Country matches come first, then city-only
     * matches, and none are listed twice. An empty or missing query restores the full list.
     */
    public final void filterLocations() {
        // 8 is View.GONE; the empty-result view is hidden until a search comes back empty.
        emptyResultView.setVisibility(8);
        if (searchInput != null) {
            Editable text = searchInput.getText();
            if (text.length() != 0) {
                String query = searchInput.getText().toString().toLowerCase();
                if (query.isEmpty()) {
                    this.locationsAdapter.setLocations(allLocations);
                } else {
                    ArrayList results = new ArrayList();
                    for (LocationItem location : (ArrayList<LocationItem>) allLocations) {
                        String lowerCase = location.country.toLowerCase();
                        boolean contains = lowerCase.contains(query);
                        if (contains) {
                            results.add(location);
                        }
                    }
                    // Skips locations already matched by country, so a location matching on both
                    // appears once.
                    for (LocationItem location : (ArrayList<LocationItem>) allLocations) {
                        boolean flag = results.contains(location);
                        if (!flag) {
                            boolean contains2 = location.city.toLowerCase().contains(query);
                            if (contains2) {
                                results.add(location);
                            }
                        }
                    }
                    LocationsAdapter locationsAdapter = this.locationsAdapter;
                    ArrayList locations = new ArrayList(results);
                    LocationAdapter locationAdapter = locationsAdapter.locationAdapter;
                    if (locations.size() == 0) {
                        locationAdapter.setItems(new ArrayList<>());
                    } else {
                        ArrayList countries = new ArrayList();
                        ArrayList items = new ArrayList();
                        // One header row (1003) per country, followed by its location rows (1004)
                        for (LocationItem location : (ArrayList<LocationItem>) locations) {
                            boolean contains3 = countries.contains(location.country);
                            if (!contains3) {
                                String str2 = location.country;
                                countries.add(str2);
                                items.add(new LocationAdapter.ListItem(1003, location));
                            }
                            items.add(new LocationAdapter.ListItem(1004, location));
                        }
                        // Each new result rebuilds the list; expandedPosition records its size.
                            locationAdapter.expandedPosition = items.size();
                            int size = items.size();
                            // For example, 2 countries with 3 rows each give 8 items, so 2 empty
                            // rows are added.
                            boolean fillList = size < 10;
                            if (fillList) {
                                // Pads short lists with empty rows up to ten entries
                                for (int i = 0; i < 10 - size; i++) {
                                    LocationAdapter.ListItem placeholder = new LocationAdapter.ListItem("");
                                    items.add(placeholder);
                                }
                            }
                            locationAdapter.setItems(items);
                    }
                    int size2 = results.size();
                    boolean hasNoResults = size2 == 0;
                    if (hasNoResults) {
                        // 0 is View.VISIBLE.
                        emptyResultView.setVisibility(0);
                        return;
                    }
                    // Expands every collapsed header row, last to first
                    ExpandableAdapter adapter = this.locationsAdapter.locationAdapter;
                    int j = adapter.visibleItems.size();
                    boolean expand;
                    // Walks back from the last visible row. Expanding a header inserts rows after
                    // it, so going backwards keeps the indexes still to visit valid.
                    do {
                        expand = true;
                        j += -1;
                        if (j < 0) break;
                        int viewType = adapter.c(j);
                        if (viewType != 1003) continue;
                        boolean isExpanded = adapter.isExpanded(j);
                        if (!isExpanded) {
                            adapter.setExpanded(j, expand);
                        }
                    } while (true);
                }
                return;
            }
        }
        this.locationsAdapter.setLocations(allLocations);
    }

    /**
     * Marks the selection on MainActivity, stores the location id and closes the sheet. The sheet
     * closes even when no listener is set.
     */
    public final void selectLocation(LocationItem location) {
        if (selectionListener != null) {
            MainActivity activity = ((MainSelectionListener) selectionListener).activity;
            activity.serverSelected = true;
            
            boolean active = activity.vpnController.isActive();
            
            if (active) {
                // A new location while connected posts a task to the UI thread; picking the same
                // location again posts nothing.
                boolean sameServer = location.id.equals(activity.settings.getSelectedLocation());
                if (!sameServer) {
                    activity.runOnUiThread(new MainTask(activity, 1));
                }
            } else {
                boolean isError = activity.vpnController.state == VpnState.ERROR;
                if (isError) {
                    // When not connected but in ERROR, the service is sent action "D".
                    activity.sendServiceAction("D");
                }
            }
            
            AppPreferences settings = activity.settings;
            settings.prefs.edit().putString(PrefKeys.LOCATION_ID, location.id).apply();
            
            String server = location.id;
            // An empty id is still saved, but no lookup thread is started for it.
            boolean isNotEmpty = !server.isEmpty();
            if (isNotEmpty) {
                Thread worker = new Thread(new ServerTask(activity, 6, server));
                worker.start();
            }
        }
        Dialog dialog = this.c0_3;
        if (dialog instanceof BottomSheetDialog) {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
            if (bottomSheetDialog.e == null) {
                bottomSheetDialog.i();
            }
            boolean isDraggable = bottomSheetDialog.e.I;
        }
        // Closes the sheet once the selection has been handled.
        S(false, false);
    }

    @Override
    public final void u(Bundle savedInstanceState) {
        super.u(savedInstanceState);
        // The repository is set here, before E reads it to observe locations.
        this.locationRepository = App.instance.module.locationRepository();
    }
}
