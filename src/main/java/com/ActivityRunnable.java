package com;

import android.content.Context;
import android.widget.Toast;

import com.welralor.app.ui.ExcludeIpsActivity;

/**
 * Work that a screen runs off or on its UI thread; the mode picks the work.
 */
public class ActivityRunnable implements Runnable {
    public final Object activity;
    public final int mode;
    public final Object value;

    public ActivityRunnable(Object activity, int mode, Object value) {
        this.activity = activity;
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 21:
                // Removes an excluded address (off the UI thread).
                ((ExcludeIpsActivity) activity).ipAdapter.delete((ExcludeIpEntity) value);
                return;
            case 27:
                // Shows an error message (on the UI thread).
                Toast.makeText((Context) activity, (String) value, Toast.LENGTH_LONG).show();
                return;
            case 28:
                // Stores a new excluded address (off the UI thread).
                ((ExcludeIpsActivity) activity).ipAdapter.insert(new ExcludeIpEntity((String) value));
                return;
        }
    }
}
