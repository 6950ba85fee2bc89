/*
 * Wraps Activity.requireViewById from API 28, which throws instead of returning null for a missing
 * view.
 */
package com;

import android.app.Activity;

/**
 * Activity.requireViewById (API 28).
 */
public final class ActivityApi28 {
    private ActivityApi28() {
    }

    public static Object requireViewById(Activity activity, int id) {
        return activity.requireViewById(id);
    }
}
