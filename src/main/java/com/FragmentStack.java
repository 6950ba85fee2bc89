package com;

import androidx.fragment.app.FragmentManager;

/**
 * An activity's fragment manager.
 */
public class FragmentStack {
    public final FragmentManager manager;

    public FragmentStack(FragmentManager manager) {
        this.manager = manager;
    }
}
