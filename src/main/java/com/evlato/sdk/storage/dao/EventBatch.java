package com.evlato.sdk.storage.dao;

import java.util.List;

import org.json.JSONObject;

public class EventBatch {
    private final List<JSONObject> events;
    private final int nextOffset;

    EventBatch(List<JSONObject> events, int nextOffset) {
        this.events = events;
        this.nextOffset = nextOffset;
    }

    public List<JSONObject> getEvents() {
        return events;
    }

    // The last row id of this page: the next page starts after it.
    public int getNextOffset() {
        return nextOffset;
    }
}
