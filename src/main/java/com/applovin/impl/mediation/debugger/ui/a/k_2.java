package com.applovin.impl.mediation.debugger.ui.a;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.brireza.activities.PhotosEditActivity;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import facedetection.FaceRect;

/**
 * Face-check result of PhotosEditActivity: b is the activity, c the JPEG bytes and d the bitmap
 * that were checked. As a listener event (invoke), b, c and d are a cancelled load's event time,
 * load info and media data.
 */
public final class k_2 implements OnSuccessListener, ListenerSet.Event {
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
    public final void invoke(Object listener) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) b;
        LoadEventInfo loadEventInfo = (LoadEventInfo) c;
        MediaLoadData mediaLoadData = (MediaLoadData) d;
        ((AnalyticsListener) listener).onLoadCanceled(eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public final void onSuccess(Object result) {
        PhotosEditActivity activity = (PhotosEditActivity) b;
        byte[] imageBytes = (byte[]) c;
        Bitmap image = (Bitmap) d;
        List<FaceRect> faces = (List<FaceRect>) result;

        int defaultIndex = PhotosEditActivity.defaultIndex;

        JSONArray builder = new JSONArray();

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
                builder.put(jsonStr);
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
}
