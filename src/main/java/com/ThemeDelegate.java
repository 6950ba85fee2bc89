package com;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * AppCompat's night mode (-1 follows the system).
 */
public final class ThemeDelegate {
    private ThemeDelegate() {
    }

    public static void setNightMode(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }
}
