/*
 * Maps an event id to the public EventModel fields that take that event's positional values. It
 * reads each field's EventMeta annotation and keeps a field when one of its EventField entries
 * names the id. Results are sorted and kept in a static cache shared by every instance. An id that
 * matches no field throws before anything is cached, so it is rescanned on every call.
 */
package com.evlato.sdk.event;

import com.evlato.sdk.event.annotation.EventField;
import com.evlato.sdk.event.annotation.EventMeta;
import com.evlato.sdk.storage.entity.event.EventModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventFieldRegistry {
    private static final Map<Integer, List<FieldBinding>> fieldCache = new ConcurrentHashMap<>();

    List<FieldBinding> getFields(int eventId) {
        List<FieldBinding> fields = fieldCache.get(eventId);
        if (fields == null) {
            fields = scanFields(eventId);
            // Only reached after scanFields returned without throwing, so failed ids never enter
            // the cache.
            fieldCache.put(eventId, fields);
        }
        return fields;
    }

    private List<FieldBinding> scanFields(int eventId) {
        List<FieldBinding> results = new ArrayList<>();
        // getFields returns only public fields, inherited ones included, so non-public fields are
        // never bound.
        Field fields[] = EventModel.class.getFields();
        for (Field field : fields) {
            try {
                EventMeta eventMeta = field.getAnnotation(EventMeta.class);
                if (eventMeta != null) {
                    EventField eventFields[] = eventMeta.fields();
                    if (!isEmptyArray(eventFields)) {
                        for (EventField eventField : eventFields) {
                            if (eventField.eventId() == eventId) {
                                results.add(new FieldBinding(eventField.index(), field));
                                // A field is bound at most once per id, and it uses the index of
                                // the first entry that names the id.
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isEmptyList(results)) {
            throw new RuntimeException("no event Exception");
        }
        // This uses FieldBinding's natural order. reportEvent pairs list position i with the
        // caller's i-th value, so this order fixes the argument order.
        Collections.sort(results);
        return results;
    }

    private boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    private boolean isEmptyList(List list) {
        return list == null || list.size() == 0;
    }
}
