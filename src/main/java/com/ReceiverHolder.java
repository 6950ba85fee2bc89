package com;

import android.content.Context;
import android.content.IntentFilter;

/**
 * The home-key watcher of MainActivity: its context, filter, receiver and callback.
 */
public class ReceiverHolder {
    public Context context;
    public IntentFilter filter;
    public ConnectionReceiver receiver;
    public ActivityResultHandler callback;
}
