package com;

import android.content.Context;

/**
 * Makes the SDK service's lazy values: 0 the job manager, 1 the settings.
 */
public class LazyInitializer {
    public final int mode;
    public final Context context;

    public LazyInitializer(int mode, Context context) {
        this.mode = mode;
        this.context = context;
    }

    public final Object create() {
        return mode == 0 ? new SdkJobManager() : SdkSettings.Companion.getInstance(context);
    }
}
