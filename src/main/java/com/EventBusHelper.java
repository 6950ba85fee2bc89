package com;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus; its subscribers are marked with EventBus's Subscribe and get their events
 * on the main thread.
 */
public final class EventBusHelper {
    public static final EventBus bus = EventBus.getDefault();
}
