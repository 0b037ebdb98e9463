package app.navigation;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.Display;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.appcore.CallSession;
import app.util.PickerLauncher;
import app.util.UriListCallback;

import collections.CollectionHelpers;

import com.brireza.MainActivityFragments.MyProfileFragment;
import com.brireza.activities.PhotosEditActivity;
import com.brireza.activities.ReportReasonActivity;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import concurrency.TaskUtils;

import dispatch.Dispatcher;

import events.EventKey;
import eventstore.EventStore;
import eventstore.StoreOperation;

import functions.OneArgFunction;

import identity.IdLookup;
import identity.PendingIdCallback;

import ids.IdResult;

import listeners.ListenerRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import playback.PlaybackState;

import sync.SyncGuard;

import tracks.TrackInfo;

/**
 * Single class implementing several callback interfaces; {@link #kind}
 * selects which handler a call is routed to and {@link #target} is the
 * object that handler acts on.
 */
public final class ListenerAdapter implements com.applovin.exoplayer2.h.s_2.a_2, com.applovin.exoplayer2.m.m_2.b_2.a_2, com.applovin.impl.privacy.a.c_2.a_2, ActivityResultCallback, UriListCallback, OnSuccessListener, OnFailureListener, SyncGuard.CriticalSection, EventStore.Function, ListenerRegistry.Event, com.google.android.exoplayer2.source.l_2.a_2, com.google.android.exoplayer2.source.rtsp.b_2.a_2, Dispatcher.Listener, Continuation {

    /**
     * Only onSuccess, onActivityResult and invoke consult kind; every other callback method
     * ignores it and casts target directly, so target must match the interface actually used.
     */
    public final int kind;
    public final Object target;

    public ListenerAdapter(Object obj, int i10) {
        this.kind = i10;
        this.target = obj;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        // Kind 8 forwards the raw result; any other kind expects an IdResult and a
        // PendingIdCallback target, otherwise the casts throw ClassCastException.
        switch (this.kind) {
            case 8:
                OneArgFunction function = (OneArgFunction) this.target;
                function.invoke(obj);
                break;
            default:
                IdLookup.Callback callback = (IdLookup.Callback) this.target;
                String str = ((IdResult) obj).id;
                ((PendingIdCallback) callback).onResult(str);
                break;
        }
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 4:
                MyProfileFragment myProfileFragment = (MyProfileFragment) this.target;
                ActivityResult activityResult = (ActivityResult) obj;
                int i10 = MyProfileFragment.unsetValue;
                // Refreshes only when the result equals -1, Activity.RESULT_OK; cancelled or other
                // results leave the profile untouched.
                if (activityResult.getResultCode() == -1) {
                    myProfileFragment.refreshProfile();
                }
                break;
            case 6:
                ReportReasonActivity reportReasonActivity = (ReportReasonActivity) this.target;
                ActivityResult activityResult2 = (ActivityResult) obj;
                int i11 = ReportReasonActivity.REASON_DEFAULT;
                // The report screen closes only on -1 (RESULT_OK), so backing out of the reason
                // screen keeps it open.
                if (activityResult2.getResultCode() == -1) {
                    reportReasonActivity.finish();
                }
                break;
            default:
                PickerLauncher pickerLauncher = (PickerLauncher) this.target;
                Uri uri = (Uri) obj;
                // A null Uri means nothing was picked; no callback fires, and a registered
                // callback gets a one-element list.
                if (uri != null) {
                    UriListCallback uriListCallback = pickerLauncher.pendingCallback;
                    if (uriListCallback != null) {
                        uriListCallback.onUrisSelected(CollectionHelpers.listOf(uri));
                    }
                }
                break;
        }
    }

    @Override
    public final Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.target;
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        EventKey eventKey = EventStore.DEFAULT_KEY;
        // Clears every dropped-event row before stamping the upload time; the function always
        // returns null.
        sQLiteDatabase.compileStatement("DELETE FROM log_event_dropped").execute();
        sQLiteDatabase.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()).execute();
        return null;
    }

    @Override
    public final void onFlowCompleted(com.applovin.impl.privacy.a.a_2 flowResult) {
        com.applovin.impl.privacy.a.c_2.d((com.applovin.impl.privacy.a.c_2) this.target, flowResult);
    }

    @Override // app.util.UriListCallback
    public final void onUrisSelected(List list) {
        PhotosEditActivity photosEditActivity = (PhotosEditActivity) this.target;
        int i10 = PhotosEditActivity.defaultIndex;
        ArrayList arrayList = new ArrayList(list);
        // Caps the batch at 11 images, indices 0 to 10: 15 URIs give iMin 10, 3 URIs give 2, and
        // an empty list gives -1 so the loop never runs.
        int iMin = Math.min(arrayList.size() - 1, 10);
        // True only when more than one URI was chosen.
        photosEditActivity.faceCheckDone = arrayList.size() > 1;
        // Loads from the highest index down to index 0.
        for (int i11 = iMin; -1 < i11; i11--) {
            photosEditActivity.loadImageFromUri((android.net.Uri) arrayList.get(i11));
        }
    }

    @Override
    public final Object execute() {
        return ((StoreOperation) this.target).perform();
    }

    @Override
    public final com.applovin.exoplayer2.h.s_2 createProgressiveMediaExtractor() {
        return com.applovin.exoplayer2.h.u_2.a_2.b((com.applovin.exoplayer2.e.l_2) this.target);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
        ExecutorService executorService = TaskUtils.executor;
        // A task that failed without an exception, such as a cancelled one, leaves the source
        // incomplete; trySet calls do not throw if it was already completed.
        if (task.isSuccessful()) {
            taskCompletionSource.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            taskCompletionSource.trySetException(task.getException());
        }
        return null;
    }

    @Override
    public final void onDefaultDisplayChanged(Display display) {
        com.applovin.exoplayer2.m.m_2.a((com.applovin.exoplayer2.m.m_2) this.target, display);
    }

    @Override
    public final void invoke(Object obj) {
        // Kinds 12 to 14 pass the target to the listener; any other kind treats it as the event
        // time of a released DRM session.
        switch (this.kind) {
            case 12:
                PlaybackState playbackState = (PlaybackState) this.target;
                com.google.android.exoplayer2.v_2.c_2 listener = (com.google.android.exoplayer2.v_2.c_2) obj;
                int i10 = com.google.android.exoplayer2.j_2.x0;
                listener.V(playbackState.parameters);
                break;
            case 13:
                com.google.android.exoplayer2.q_2 value = (com.google.android.exoplayer2.q_2) this.target;
                com.google.android.exoplayer2.v_2.c_2 listener2 = (com.google.android.exoplayer2.v_2.c_2) obj;
                int i11 = com.google.android.exoplayer2.j_2.x0;
                listener2.I(value);
                break;
            case 14:
                TrackInfo trackInfo = (TrackInfo) this.target;
                com.google.android.exoplayer2.v_2.c_2 listener3 = (com.google.android.exoplayer2.v_2.c_2) obj;
                int i12 = com.google.android.exoplayer2.j_2.x0;
                listener3.W(trackInfo);
                break;
            default:
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.target;
                ((AnalyticsListener) obj).onDrmSessionReleased(eventTime);
                break;
        }
    }

    /**
     * Every failure routed here is reported as fatal under the "sendSdp" label, whatever kind is.
     */
    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        ((CallSession) this.target).reportFatalError("sendSdp", exc);
    }
}
