/*
 * Names one event id and the position a field takes within that event.
 */
package com.evlato.sdk.event.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EventField {
    int eventId();

    int index();
}
