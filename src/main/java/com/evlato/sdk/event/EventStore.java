/*
 * Stores each analytics event, session or custom event as a database row, then asks for an upload
 * of the stored rows. Events and sessions are first turned into JSON with the shared Gson
 * instance. Custom events arrive as JSON already and are stored as given. A custom event starts an
 * upload only when its priority is 1.
 */
package com.evlato.sdk.event;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evlato.sdk.api.ApiConstants;
import com.evlato.sdk.oauth.AccountManager;
import com.evlato.sdk.storage.dao.EventSource;
import com.evlato.sdk.storage.entity.event.EventModel;
import com.evlato.sdk.storage.entity.event.SessionModel;
import com.evlato.sdk.utils.GsonProvider;

import org.json.JSONObject;

/**
 * The SDK's EventListener: each event is stored as a row {url, body} with the account's token,
 * then EventUploader sends the stored rows.
 */
public class EventStore implements EventListener {
    private final Context context;
    private final Handler handler;
    private final EventSource source;

    public EventStore(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.source = new EventSource(context);
    }

    @Override
    public void uploadEvent(EventModel eventModel) {
        save(ApiConstants.EVENT_UPLOAD, GsonProvider.getGson().toJson(eventModel));
        uploadCachedEvents();
    }

    @Override
    public void uploadSession(SessionModel sessionModel) {
        save(ApiConstants.SESSION_UPLOAD, GsonProvider.getGson().toJson(sessionModel));
        uploadCachedEvents();
    }

    @Override
    public void uploadCustomEvent(String json, int priority) {
        save(ApiConstants.CUSTOM_EVENT_UPLOAD, json);
        // Any priority other than 1 only stores the row, which waits until some later call starts
        // an upload.
        if (priority == 1) {
            uploadCachedEvents();
        }
    }

    @Override
    public void uploadCachedEvents() {
        EventUploader.startUpload(source, context, handler);
    }

    private void save(String url, String body) {
        try {
            // The body goes in as a string value, so the serialised event ends up as escaped JSON
            // inside the row's JSON.
            String content = new JSONObject().put("url", url).put("body", body).toString();
            source.insertEvent(content, AccountManager.getInstance().getToken());
        } catch (Exception e) {
            // A failure is only logged and the event is dropped; uploadEvent and uploadSession
            // still go on to start an upload.
            Log.e("LogUtils", "save event fail", e);
        }
    }
}
