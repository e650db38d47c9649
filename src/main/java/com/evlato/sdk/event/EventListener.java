package com.evlato.sdk.event;

import com.evlato.sdk.storage.entity.event.EventModel;
import com.evlato.sdk.storage.entity.event.SessionModel;

public interface EventListener {
    void uploadEvent(EventModel eventModel);

    void uploadSession(SessionModel sessionModel);

    // priority 1 goes out at once; 0 waits for the next upload.
    void uploadCustomEvent(String json, int priority);

    void uploadCachedEvents();
}
