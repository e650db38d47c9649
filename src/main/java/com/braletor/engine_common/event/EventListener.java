/*
 * Callback the bus calls with an event id and its payload.
 */
package com.braletor.engine_common.event;

public interface EventListener {
    void onEvent(int eventId, Object data);
}
