package com;

import com.android.asdk.base.feature.service.SdkService;

/**
 * Work the SDK service launches on each start; 2 keeps the periodic job scheduled while the SDK
 * runs.
 */
public class ServiceUpdateTask implements Runnable {
    public final SdkService service;
    public final Object continuation;
    public final int mode;

    public ServiceUpdateTask(SdkService service, Object continuation, int mode) {
        this.service = service;
        this.continuation = continuation;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 2:
                SdkNotifier.schedule(service, (SdkSettings) service.sdkSettings.getValue());
                return;
        }
    }
}
