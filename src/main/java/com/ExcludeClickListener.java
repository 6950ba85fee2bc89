package com;

import android.view.View;

import com.welralor.app.ui.ExcludeIpsActivity;

/**
 * Clicks of the exclude-IPs screen: 0 the toolbar's back arrow, 1 the add button.
 */
public class ExcludeClickListener implements View.OnClickListener {
    public final ExcludeIpsActivity activity;
    public final int mode;

    public ExcludeClickListener(ExcludeIpsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.addIp();
                return;
        }
    }
}
