package com.evlato.sdk.storage.dao;

/**
 * A page of stored events: at most limit rows after the row id offset.
 */
public class EventQuery {
    int limit = 10;
    int offset;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
