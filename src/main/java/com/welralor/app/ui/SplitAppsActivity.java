/*
 * Shows every installed app in three sections for split tunneling and stores whether the chosen
 * apps form the allowed set or the excluded set. onCreate wires the list and observes the stored
 * split-app rows from the database, tied to this activity's lifecycle. loadApps turns a list of
 * package names into sorted, sectioned rows and hands them to the UI thread. The two radio buttons
 * show the saved mode, and saveSplitMode writes a new one, restarts the VPN on a worker thread and
 * reports RESULT_OK.
 */
package com.welralor.app.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AppItem;
import com.AppPrefs;
import com.AppSortComparator;
import com.AppSortKeyExtractor;
import com.AppsAdapter;
import com.ApplyAppsTask;
import com.BaseActivity;
import com.Constants;
import com.ItemClickCallback;
import com.ListDivider;
import com.LiveDataObserver;
import com.ModeToggleListener;
import com.NavigateUpListener;
import com.NoChangeItemAnimator;
import com.RestartVpnRunnable;
import com.SplitAppDao;
import com.welralor.app.App;
import com.welralor.app.R;


import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SplitAppsActivity extends BaseActivity {
    public AppsAdapter adapter;
    public RecyclerView recyclerView;
    public View progressView;
    public AppPrefs settings;
    public SplitAppDao splitAppDao;

    public List<String> selectedPackages = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split_apps);
        Toolbar toolbar = findViewById(R.id.toolbar);

        // Settings must exist before isAllowedMode is read further down.
        settings = new AppPrefs();

        toolbar.setTitle(getString(R.string.split_tunneling_title));
        toolbar.setNavigationOnClickListener(new NavigateUpListener(5, this));
        adapter = new AppsAdapter(getApplication());
        progressView = findViewById(R.id.progressIndicator);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new NoChangeItemAnimator());

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new ListDivider(recyclerView.getContext(), LinearLayoutManager.VERTICAL));
        // The adapter is attached before the database rows are observed. The LiveData observer is
        // bound to this activity, so it only gets updates while the activity is active and is
        // removed when it is destroyed.
        recyclerView.setAdapter(adapter);

        (splitAppDao = App.instance.database.splitAppDao()).getAllSplitApps()
                .observe(this, new LiveDataObserver(3, this));

        adapter.itemListener = new ItemClickCallback(22, this);

        RadioButton excludedApps = findViewById(R.id.excludedApps);
        RadioButton allowedApps = findViewById(R.id.allowedApps);
        // The saved mode is applied before any listener is attached, so these setChecked calls
        // fire no mode change and no VPN restart.
        if (settings.isAllowedMode()) {
            allowedApps.setChecked(true);
        } else {
            excludedApps.setChecked(true);
        }
        excludedApps.setOnCheckedChangeListener(new ModeToggleListener(this, 0));
        allowedApps.setOnCheckedChangeListener(new ModeToggleListener(this, 1));
    }

    /**
     * @param packages список выбранных пакетов
     */
    public final void loadApps(List<String> packages) {
        // Builds one row per installed app and splits the counts three ways: apps named in
        // packages, other non-system apps, and system apps. A listed app counts only as listed,
        // whatever its system flag.
        int selectedApps = 0;
        boolean isAllowedMode = settings.isAllowedMode();
        int excludedAppsCounter = 0;
        int systemAppsCounter = 0;
        List<AppItem> loadedPackages = new ArrayList<>();

        PackageManager pm = getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo app : apps) {
            // List membership is an exact package-name match; selectedApps counts the listed apps
            // that are installed, one row each.
            boolean isInList = packages.contains(app.packageName);
            boolean isSystem = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            loadedPackages.add(new AppItem(app.packageName, (String) pm.getApplicationLabel(app),
                    isSystem, isInList, isAllowedMode));

            if (isInList) {
                selectedApps++;
                continue;
            }
            if (isSystem) systemAppsCounter++;
            else excludedAppsCounter++;
        }

        // List.sort is stable, so the three passes act as tiers. The last comparator sets the main
        // order, the one before it breaks ties, and the extracted key orders what is left. The
        // header code below needs the final order to put listed apps first, then regular apps,
        // then system apps.
        loadedPackages.sort(Comparator.comparing(new AppSortKeyExtractor()));

        loadedPackages.sort(new AppSortComparator(5));
        loadedPackages.sort(new AppSortComparator(6));

        // Section headers: 1 - apps in the list, 2 - regular apps, 3 - system apps;
        // an empty section gets a placeholder row
        if (selectedApps > 0) {
            AppItem item = loadedPackages.get(0);
            item.header = true;
            item.section = 1;
            item.count = selectedApps;
        } else {
            // With no listed apps, a placeholder header goes to the front. selectedApps becomes 1
            // so the regular section starts right after it.
            AppItem item = new AppItem("excluded", "", false, true, isAllowedMode);
            item.header = true;
            item.placeholder = true;
            item.section = 1;
            loadedPackages.add(0, item);
            selectedApps = 1;
        }

        // Example with 3 listed, 0 regular and 5 system apps. Row 0 becomes header 1 with count 3.
        // A regular placeholder is inserted at index 3 and the counter is set to 1. The system
        // header then lands on row 3 + 1 = 4, the first system app.
        if (excludedAppsCounter > 0) {
            AppItem item = loadedPackages.get(selectedApps);
            item.header = true;
            item.section = 2;
            item.count = excludedAppsCounter;
        } else {
            AppItem item = new AppItem("regular", "", false, false, isAllowedMode);
            item.header = true;
            item.placeholder = true;
            item.section = 2;
            loadedPackages.add(selectedApps, item);
            excludedAppsCounter = 1;
        }

        if (systemAppsCounter > 0) {
            AppItem item = loadedPackages.get(selectedApps + excludedAppsCounter);
            item.header = true;
            item.section = 3;
            item.count = systemAppsCounter;
        } else {
            AppItem item = new AppItem("system", "", true, false, isAllowedMode);
            item.header = true;
            item.placeholder = true;
            item.section = 3;
            // The system section is last, so its placeholder is simply appended.
            loadedPackages.add(item);
        }
        // The finished list is applied on the UI thread. runOnUiThread runs the task at once if
        // already there and otherwise posts it.
        runOnUiThread(new ApplyAppsTask(this, loadedPackages, 1));
    }

    /**
     * Writes the mode flag, starts a new thread for the VPN restart so this call does not block,
     * and sets RESULT_OK with an empty intent for the caller.
     */
    public final void saveSplitMode(boolean checked) {
        settings.mmkv.encode(Constants.SPLIT_MODE_KEY, checked);
        new Thread(new RestartVpnRunnable(28, this)).start();
        setResult(RESULT_OK, new Intent());
    }
}
