/*
 * Adapts one object to five callback interfaces, so it can be registered wherever an activity
 * result, URI list, task failure, task continuation or listener event is expected. Each call casts
 * target to the type it acts on: a profile fragment, report screen or picker launcher for activity
 * results; a photo editing activity for URI lists; a task completion source for continuations; a
 * call session for failures; an event time for listener events. Both fields are fixed at
 * construction, so one instance serves one purpose.
 */
package app.navigation;

import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.appcore.CallSession;
import app.util.PickerLauncher;
import app.util.UriListCallback;

import com.brireza.MainActivityFragments.MyProfileFragment;
import com.brireza.activities.PhotosEditActivity;
import com.brireza.activities.ReportReasonActivity;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Single class implementing several callback interfaces; {@link #kind}
 * selects which handler a call is routed to and {@link #target} is the
 * object that handler acts on.
 */
public final class ListenerAdapter implements ActivityResultCallback, UriListCallback, OnFailureListener, ListenerSet.Event, Continuation {

    /**
     * Only onActivityResult and invoke consult kind; every other callback method
     * ignores it and casts target directly, so target must match the interface actually used.
     */
    public final int kind;
    public final Object target;

    /**
     * Takes the target first and the kind second, the reverse of the field order.
     */
    public ListenerAdapter(Object obj, int i10) {
        this.kind = i10;
        this.target = obj;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 4:
                MyProfileFragment myProfileFragment = (MyProfileFragment) this.target;
                ActivityResult activityResult = (ActivityResult) obj;
                int i10 = MyProfileFragment.unsetValue;
                // -1 matches Activity.RESULT_OK, so only a successful result refreshes the profile
                // and a cancelled edit leaves it as it was.
                if (activityResult.getResultCode() == -1) {
                    myProfileFragment.refreshProfile();
                }
                break;
            case 6:
                ReportReasonActivity reportReasonActivity = (ReportReasonActivity) this.target;
                ActivityResult activityResult2 = (ActivityResult) obj;
                // Closes the report screen only when the launched screen reports success.
                if (activityResult2.getResultCode() == -1) {
                    reportReasonActivity.finish();
                }
                break;
            // Any kind other than 4 or 6 treats the result as one picked Uri. A null Uri or a
            // missing pending callback drops it; otherwise the Uri is passed on as a one-element
            // list.
            default:
                PickerLauncher pickerLauncher = (PickerLauncher) this.target;
                Uri uri = (Uri) obj;
                if (uri != null) {
                    UriListCallback uriListCallback = pickerLauncher.pendingCallback;
                    if (uriListCallback != null) {
                        uriListCallback.onUrisSelected(Collections.singletonList(uri));
                    }
                }
                break;
        }
    }

    @Override // app.util.UriListCallback
    public final void onUrisSelected(List list) {
        PhotosEditActivity photosEditActivity = (PhotosEditActivity) this.target;
        int i10 = PhotosEditActivity.defaultIndex;
        ArrayList arrayList = new ArrayList(list);
        // Caps the last index at 10, so at most eleven URIs load. With 15 URIs, iMin is 10 and
        // indices 10 down to 0 load; an empty list gives -1 and nothing loads.
        int iMin = Math.min(arrayList.size() - 1, 10);
        // faceCheckDone is set only when more than one URI was picked.
        photosEditActivity.faceCheckDone = arrayList.size() > 1;
        for (int i11 = iMin; -1 < i11; i11--) {
            photosEditActivity.loadImageFromUri((android.net.Uri) arrayList.get(i11));
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
        // A source that is already complete ignores both try-set calls; a failed task with a null
        // exception leaves the source untouched.
        if (task.isSuccessful()) {
            taskCompletionSource.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            taskCompletionSource.trySetException(task.getException());
        }
        return null;
    }

    @Override
    public final void invoke(Object obj) {
        // Any kind treats the target as the event time of a released DRM session (kinds 12 to 14,
        // player listener events, are not in the build: README).
        switch (this.kind) {
            default:
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.target;
                ((AnalyticsListener) obj).onDrmSessionReleased(eventTime);
                break;
        }
    }

    /**
     * Reports every task failure as fatal under the "sendSdp" label.
     */
    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        ((CallSession) this.target).reportFatalError("sendSdp", exc);
    }
}
