package com;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A line between the rows of a vertical list.
 */
public class DividerDecoration extends DividerItemDecoration {
    public final int mode;

    public DividerDecoration(Context context, int mode) {
        super(context, VERTICAL);
        this.mode = mode;
    }
}
