/*
 * Listeners are stored per id in copy-on-write lists inside a concurrent map. Each dispatch looks
 * them up only when it runs, so a listener added after postEvent, but before the main thread runs
 * it, still gets that event. addListener ignores a listener that is already in the list by equals.
 */
package com.braletor.engine_common.event;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's bus keyed by int event ids. fireEvent delivers at once on the calling thread;
 * postEvent delivers on the main thread.
 */
public class EventBus {
    private static EventBus sInstance;
    private final Map<Integer, List<EventListener>> mListeners = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper whatever thread first calls getInstance.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized EventBus getInstance() {
        if (sInstance == null) {
            sInstance = new EventBus();
        }
        return sInstance;
    }

    public void addListener(int eventId, EventListener listener) {
        List<EventListener> listeners = mListeners.get(eventId);
        if (listeners == null) {
            // A copy-on-write list lets listeners remove themselves during dispatch, as JKSdk's
            // SDK_STARTED does, without breaking the loop.
            listeners = new CopyOnWriteArrayList<>();
            mListeners.put(eventId, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(int eventId, EventListener listener) {
        List<EventListener> listeners = mListeners.get(eventId);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void postEvent(int eventId) {
        postEvent(eventId, null);
    }

    public void postEvent(final int eventId, final Object data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                fireEvent(eventId, data);
            }
        });
    }

    public void fireEvent(int eventId, Object data) {
        List<EventListener> listeners = mListeners.get(eventId);
        if (listeners != null) {
            // Iterates a snapshot, so a listener removed mid-dispatch still receives this event if
            // it comes later in the list; ids with no listeners do nothing.
            for (EventListener listener : listeners) {
                listener.onEvent(eventId, data);
            }
        }
    }
}
