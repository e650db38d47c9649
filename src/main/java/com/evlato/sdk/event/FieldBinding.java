package com.evlato.sdk.event;

import java.lang.reflect.Field;

/**
 * An EventModel field and its position in one event, ordered by position.
 */
class FieldBinding implements Comparable<FieldBinding> {
    final int index;
    final Field field;

    FieldBinding(int index, Field field) {
        this.index = index;
        this.field = field;
    }

    @Override
    public int compareTo(FieldBinding other) {
        return Integer.compare(index, other.index);
    }
}
