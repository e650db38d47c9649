/*
 * Sends stored events to the network on a background thread. startUpload runs at most one
 * UploadThread at a time, because it is synchronized and checks isAlive. The thread reads the
 * EventSource ten rows per page and sends each row's stored request. It then waits on a latch
 * until every request of that page has called back, or 30 minutes pass, before reading the next
 * page. Rows are deleted through the given Handler after success or a 4xx failure, and unparsable
 * rows are deleted at once; other failures leave the row for a later run.
 */
package com.evlato.sdk.event;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evlato.sdk.config.SdkConstants;
import com.evlato.sdk.network.NetworkCallback;
import com.evlato.sdk.network.NetworkManager;
import com.evlato.sdk.network.Request;
import com.evlato.sdk.storage.dao.EventBatch;
import com.evlato.sdk.storage.dao.EventQuery;
import com.evlato.sdk.storage.dao.EventSource;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class EventUploader {
    /**
     * Volatile so the isAlive check sees the latest thread.
     */
    private static volatile UploadThread uploadThread;

    public static synchronized void startUpload(EventSource repository, Context context, Handler handler) {
        if (uploadThread == null || !uploadThread.isAlive()) {
            uploadThread = new UploadThread(repository, context, handler);
            uploadThread.start();
        }
    }

    private static class UploadThread extends Thread {
        EventSource repository;
        Context context;
        Handler handler;

        UploadThread(EventSource repository, Context context, Handler handler) {
            this.repository = repository;
            this.context = context;
            this.handler = handler;
        }

        @Override
        public void run() {
            uploadAll();
        }

        void uploadAll() {
            int offset = 0;
            int pageSize = 10;
            EventQuery query = new EventQuery();
            query.setLimit(pageSize);
            while (true) {
                query.setOffset(offset);
                EventBatch pageResult = repository.queryEvents(query);
                List<JSONObject> eventList = pageResult.getEvents();
                // Ends at the first empty page. The next offset comes from the batch result rather
                // than being computed here.
                if (eventList.isEmpty()) {
                    break;
                } else {
                    offset = pageResult.getNextOffset();
                }
                uploadBatch(eventList);
            }
        }

        private void uploadBatch(List<JSONObject> eventList) {
            // One count per row. Each path shown counts down once: the missing _id path, the error
            // path, or the callback.
            CountDownLatch latch = new CountDownLatch(eventList.size());
            for (JSONObject jo : eventList) {
                int eventId;
                try {
                    // A row without a readable _id cannot be deleted, so it is only skipped.
                    eventId = jo.getInt("_id");
                } catch (Exception e) {
                    e.printStackTrace();
                    latch.countDown();
                    continue;
                }
                try {
                    // Row layout: event_content holds JSON with url and body. A missing token key
                    // throws here, and the row is deleted below.
                    JSONObject eventContentObject = new JSONObject(jo.getString("event_content"));
                    String token = jo.getString("token");
                    Request.Builder builder = new Request.Builder(eventContentObject.getString("url"))
                            .setMethod(SdkConstants.HTTP_METHOD)
                            .setBody(eventContentObject.getString("body"));
                    if (!TextUtils.isEmpty(token)) {
                        builder.addHeader("Authorization", "Bearer " + token);
                    }
                    NetworkManager.getInstance(context)
                            .sendRequest(builder.build(), new UploadCallback(eventId, repository, latch, handler));
                } catch (Exception e) {
                    e.printStackTrace();
                    latch.countDown();
                    // Malformed rows are deleted directly on this thread, not through the handler.
                    repository.deleteEvent(eventId);
                }
            }
            try {
                // After a timeout or interrupt the next page is read anyway.
                latch.await(30, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private static class UploadCallback extends NetworkCallback {
        int eventId;
        EventSource repository;
        CountDownLatch latch;
        Handler handler;

        UploadCallback(int eventId, EventSource repository, CountDownLatch latch, Handler handler) {
            this.eventId = eventId;
            this.repository = repository;
            this.latch = latch;
            this.handler = handler;
        }

        @Override
        public void onSuccess(String result) {
            // Counts down before posting the delete, so the next page may be queried before the
            // delete runs.
            latch.countDown();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    repository.deleteEvent(eventId);
                }
            });
        }

        @Override
        public void onFailure(String errorMessage, int resultCode, int statusCode) {
            latch.countDown();
            // A 4xx status removes the row; any other failure keeps it for a later upload run.
            if (statusCode >= 400 && statusCode < 500) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        repository.deleteEvent(eventId);
                    }
                });
            }
        }
    }
}
