/*
 * Keeps events waiting for upload in SQLite and hands them out in pages ordered by row id.
 * insertEvent adds a row, queryEvents reads up to limit rows after a given id, and deleteEvent
 * removes one row by id. All three are synchronized on the instance, so they never overlap.
 */
package com.evlato.sdk.storage.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Events waiting for upload, in the table events of the SDK's database. Each row is
 * {_id, event_content, token}.
 */
public class EventSource extends SQLiteOpenHelper {
    private static final String TABLE = "events";

    public EventSource(Context context) {
        super(context, "evlato_events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_content TEXT NOT NULL, token TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized long insertEvent(String eventContent, String token) {
        ContentValues values = new ContentValues();
        values.put("event_content", eventContent);
        values.put("token", token);
        // Returns the new row id, or -1 if SQLite rejects the row, as it would for a null
        // eventContent under NOT NULL.
        return getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized EventBatch queryEvents(EventQuery query) {
        List<JSONObject> events = new ArrayList<>();
        // Starts at the requested offset, so an empty page returns the same offset it was given.
        int nextOffset = query.offset;
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"_id", "event_content", "token"},
                "_id > ?", new String[]{String.valueOf(query.offset)}, null, null, "_id", String.valueOf(query.limit));
        try {
            while (cursor.moveToNext()) {
                nextOffset = cursor.getInt(0);
                events.add(new JSONObject().put("_id", nextOffset).put("event_content", cursor.getString(1))
                        .put("token", cursor.isNull(2) ? "" : cursor.getString(2)));
            }
        } catch (Exception e) {
            // A JSON or cursor error ends the loop, and the rows read so far are still returned.
            Log.e("LogUtils", "query events fail", e);
        } finally {
            cursor.close();
        }
        return new EventBatch(events, nextOffset);
    }

    public synchronized void deleteEvent(int id) {
        getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }
}
