package com;

import android.content.Context;

/**
 * A smooth scroller that brings its target to the middle of the list.
 */
public class CenterSmoothScroller extends SmoothScroller {
    public CenterSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
    }
}
