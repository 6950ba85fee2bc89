package com;

import java.util.function.Function;

/**
 * The sort key of an app row: its label, case ignored.
 */
public class AppSortKeyExtractor implements Function<AppItem, String> {
    @Override
    public final String apply(AppItem item) {
        return item.label.toLowerCase();
    }
}
