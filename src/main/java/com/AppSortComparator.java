package com;

import java.util.Comparator;

/**
 * Orders app rows by one grouping: mode 5 puts user apps before system apps, mode 6 the listed
 * apps before the rest.
 */
public class AppSortComparator implements Comparator<AppItem> {
    public final int mode;

    public AppSortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(AppItem a, AppItem b) {
        switch (mode) {
            case 5:
                return Boolean.compare(a.system, b.system);
            case 6:
                return Boolean.compare(b.selected, a.selected);
        }
        return 0;
    }
}
