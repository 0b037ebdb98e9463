package com.applovin.impl.mediation.debugger.ui.a;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.applovin.impl.sdk.n_2;
import com.brireza.activities.PhotosEditActivity;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.gms.tasks.OnSuccessListener;

import eventmodel.EventPayload;
import eventmodel.EventRecord;
import eventmodel.EventSession;

import java.util.HashMap;
import java.util.List;

import eventstore.EventStore;

import org.json.JSONException;
import org.json.JSONObject;

import jsontree.JsonArrayBuilder;
import jsontree.JsonNullValue;
import jsontree.JsonStringValue;
import facedetection.FaceRect;
import eventencoding.EventKey;
import eventlog.DroppedEvent;
import eventstore.StoredEvent;
import listenerutil.ListenerGroup;
import mediasource.LoadEventDetails;
import mediasource.MediaLoadDetails;

/**
 * One object serves several callback interfaces, and b, c and d hold the values each callback
 * needs. Only apply() reads a; invoke, onSuccess and onClick cast b, c and d to their own types
 * whatever a is, so the constructor arguments must match the interface the object is registered
 * under.
 */
public final class k_2 implements com.applovin.impl.mediation.debugger.ui.d.d_2.a_2, OnSuccessListener, EventStore.Function, ListenerGroup.Event {
    // selects which callback body apply() runs
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    public k_2(int kind, Object target, Object arg, Object extra) {
        this.a = kind;
        this.b = target;
        this.c = arg;
        this.d = extra;
    }

    @Override
    public final Object apply(Object input) {
        // Case 0 shares the default body, so any kind other than 2 runs the cursor-reading branch.
        switch (a) {
            case 0:
            default: {
                EventStore store = (EventStore) this.b;
                List<StoredEvent> events = (List<StoredEvent>) this.c;
                EventSession session = (EventSession) this.d;
                // Row layout assumed: 0 id, 1 name, 2 event time, 3 uptime, 4 key name, 5 inline
                // payload, 6 nullable code, 7 inline flag.
                Cursor cursor = (Cursor) input;
                EventKey key = EventStore.DEFAULT_KEY;
                // Each row is appended to the caller's list in c; apply returns null, so the list
                // is the only result.
                while (cursor.moveToNext()) {
                    int inlinePayload = cursor.getInt(7);
                    long eventId = cursor.getLong(0);

                    EventRecord.EventRecordBuilder builder = new EventRecord.EventRecordBuilder();
                    builder.metadata = new HashMap();
                    builder.setName(cursor.getString(1));
                    builder.eventTime = cursor.getLong(2);
                    builder.uptime = cursor.getLong(3);

                    // A nonzero flag means the payload bytes sit in column 5 of the same row; zero
                    // means they must be joined from event_payloads.
                    if (inlinePayload != 0) {
                        String keyName = cursor.getString(4);
                        // A null key name falls back to DEFAULT_KEY instead of building a key from
                        // null.
                        EventKey eventKey = keyName == null ? EventStore.DEFAULT_KEY : new EventKey(keyName);
                        builder.setPayload(new EventPayload(eventKey, cursor.getBlob(5)));
                    } else {
                        String eventIdStr = String.valueOf(eventId);
                        String keyName = cursor.getString(4);
                        EventKey eventKey = keyName == null ? EventStore.DEFAULT_KEY : new EventKey(keyName);
                        // payload is stored in chunks in a separate table
                        byte[] combinedBytes = (byte[]) EventStore.withCursor(store.getDatabase()
                                .query("event_payloads", new String[]{"bytes"}, "event_id = ?",
                                        new String[]{eventIdStr}, null, null, "sequence_num"),
                                new com.applovin.exoplayer2.a.m_2(13));
                        builder.setPayload(new EventPayload(eventKey, combinedBytes));
                    }

                    // A null code column leaves the builder's code unset rather than reading it as
                    // 0.
                    if (!cursor.isNull(6)) {
                        builder.code = cursor.getInt(6);
                    }

                    events.add(new StoredEvent(eventId, session, builder.build()));
                }
                return null;
            }
            case 2: {
                EventStore store2 = (EventStore) this.b;
                String statement1 = (String) this.c;
                String sql = (String) this.d;
                SQLiteDatabase database2 = (SQLiteDatabase) input;
                EventKey key2 = EventStore.DEFAULT_KEY;
                // statement1 runs before the query, so the query sees whatever rows it changed.
                database2.compileStatement(statement1).execute();
                Cursor cursor = database2.rawQuery(sql, null);
                try {
                    // Every matching row is reported as dropped for MAX_RETRIES_REACHED before the
                    // delete below removes it; reversing the two would lose those reports.
                    while (cursor.moveToNext()) {
                        int eventIdInt = cursor.getInt(0);
                        String eventIdText = cursor.getString(1);
                        store2.recordDropped(eventIdInt, DroppedEvent.Reason.MAX_RETRIES_REACHED, eventIdText);
                    }
                } finally {
                    // Closed in finally so the cursor is released even if recordDropped throws.
                    cursor.close();
                }
                // Rows with 16 or more attempts are removed outright; a row at 15 attempts stays.
                database2.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            }
        }
    }

    @Override
    public final void invoke(Object listener) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) b;
        LoadEventDetails loadEventInfo = (LoadEventDetails) c;
        MediaLoadDetails mediaLoadData = (MediaLoadDetails) d;
        ((AnalyticsListener) listener).onLoadCanceled(eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public final void onSuccess(Object result) {
        PhotosEditActivity activity = (PhotosEditActivity) b;
        byte[] imageBytes = (byte[]) c;
        Bitmap image = (Bitmap) d;
        List<FaceRect> faces = (List<FaceRect>) result;

        int defaultIndex = PhotosEditActivity.defaultIndex;

        JsonArrayBuilder builder = new JsonArrayBuilder();

        for (FaceRect face : faces) {
            try {
                JSONObject obj = new JSONObject();
                Rect rect = face.bounds;

                // Filter: both width and height of each face must be >= 50 px
                if (rect.right - rect.left < 50 || rect.bottom - rect.top < 50) {
                    continue;
                }

                obj.put("left", rect.left);
                obj.put("right", face.bounds.right);
                obj.put("top", face.bounds.top);
                obj.put("bottom", face.bounds.bottom);

                String jsonStr = obj.toString();
                // Each face is added as its JSON text, so the array holds strings rather than
                // nested objects.
                builder.elements.add(jsonStr == null ? JsonNullValue.INSTANCE : new JsonStringValue(jsonStr));
            } catch (JSONException e) {
                // ignore
            }
        }

        String faceRects = builder.toString();
        // Counts all detected faces, including ones the size filter skipped, so this can be true
        // while faceRects is an empty array.
        boolean hasFaces = faces.size() > 0;
        activity.confirmAndUpload(imageBytes, image, faceRects, hasFaces);
    }

    @Override
    public final void onClick(com.applovin.impl.mediation.debugger.ui.d.a_2 item,
            final com.applovin.impl.mediation.debugger.ui.d.c_2 handler) {
        c_2.d((c_2) b, (n_2) c, (com.applovin.impl.mediation.debugger.b.a.a_2) d, item, handler);
    }
}
