/*
 * Delivers tagged posts to registered objects by reflection. It matches each method on name and
 * argument shape, then follows that method's thread mode. Subscribers are kept in a copy-on-write
 * list, so registering or unregistering during a delivery does not disturb a loop already running.
 */
package com.evlato.sdk.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's bus, posting by tag: post(tag) calls each registered @Subscribe method of that name
 * that takes no argument, post(event, tag) each one of that name whose one parameter takes the
 * event.
 */
public class EventBus {
    private static final EventBus instance = new EventBus();
    /**
     * Copy-on-write lets deliver iterate while other threads change the list; each delivery sees
     * the list as it was when it began.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return instance;
    }

    public static EventBus getDefault() {
        return instance;
    }

    public void register(Object subscriber) {
        // Registering the same object twice has no further effect, so each matching method runs
        // once per post.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(String tag) {
        deliver(tag, new Object[0]);
    }

    public void post(Object event, String tag) {
        deliver(tag, new Object[]{event});
    }

    private void deliver(String tag, Object[] args) {
        for (Object subscriber : subscribers) {
            // getMethods returns only public methods, inherited ones included, so a @Subscribe
            // method that is not public is never found.
            for (Method method : subscriber.getClass().getMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || !method.getName().equals(tag) || !accepts(method.getParameterTypes(), args)) {
                    continue;
                }
                // A MAIN method posted from a background thread runs later on the main thread,
                // after deliver has returned.
                if (subscribe.threadMode() == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                    mainHandler.post(() -> invoke(subscriber, method, args));
                } else {
                    invoke(subscriber, method, args);
                }
            }
        }
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        // A null event passes the type check for any method with one parameter.
        return args.length == 0 || args[0] == null || types[0].isInstance(args[0]);
    }

    private static void invoke(Object subscriber, Method method, Object[] args) {
        try {
            method.invoke(subscriber, args);
        } catch (Exception e) {
            // Exceptions from a subscriber are logged and stop neither the poster nor delivery to
            // the remaining methods.
            Log.e("LogUtils", "EventBus " + method.getName() + " failed", e);
        }
    }
}
