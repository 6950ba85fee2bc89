package com;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * The app's event bus (bus and instance are one EventBus). Its index finds the subscriber methods
 * marked with BusSubscriber, BusSubscribe or Subscribe; they get their events on the main thread.
 */
public final class EventBusHelper implements SubscriberInfoIndex {
    public static final EventBus bus = EventBus.builder().addIndex(new EventBusHelper()).build();
    public static final EventBus instance = bus;

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        ArrayList<SubscriberMethodInfo> methods = new ArrayList<>();
        for (Method method : subscriberClass.getDeclaredMethods()) {
            if (method.isAnnotationPresent(BusSubscriber.class) || method.isAnnotationPresent(BusSubscribe.class)
                    || method.isAnnotationPresent(Subscribe.class)) {
                methods.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0], ThreadMode.MAIN));
            }
        }
        return methods.isEmpty() ? null
                : new SimpleSubscriberInfo(subscriberClass, true, methods.toArray(new SubscriberMethodInfo[0]));
    }
}
