package com;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.welralor.app.tv.TvSettingsActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Work posted to the UI thread; the mode picks it. Mode 1 builds the TV settings' two app lists
 * from the installed apps: the listed packages (split_apps) go to the allowed list in allowed
 * mode, else to the excluded list; the rest to the other one.
 */
public class ReloadRunnable implements Runnable {
    public final Object owner;
    public final int mode;

    public ReloadRunnable(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1: {
                final TvSettingsActivity activity = (TvSettingsActivity) owner;
                final List<String> packages = activity.allowedAppsAdapter.packages;
                if (packages == null) {
                    // split_apps has not been read yet.
                    return;
                }
                final boolean allowedMode = activity.appSession.isAllowedMode();
                final PackageManager pm = activity.getPackageManager();
                final List<AppItem> listed = new ArrayList<>();
                final List<AppItem> others = new ArrayList<>();
                for (ApplicationInfo app : pm.getInstalledApplications(0)) {
                    final boolean isInList = packages.contains(app.packageName);
                    (isInList ? listed : others).add(new AppItem(app.packageName, pm.getApplicationLabel(app).toString(),
                            (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0, isInList, allowedMode));
                }
                listed.sort(Comparator.comparing(new AppSortKeyExtractor()));
                others.sort(Comparator.comparing(new AppSortKeyExtractor()));
                activity.allowedAppsAdapter.setItems(allowedMode ? listed : others);
                activity.excludedAppsAdapter.setItems(allowedMode ? others : listed);
                return;
            }
        }
    }
}
