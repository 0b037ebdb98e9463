package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.appcompat.widget.Toolbar;

import app.appcore.HangupTimer;

import appstate.ProcessState;

import com.applovin.impl.adview.activity.b.e_2;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.brireza.activities.PhotosEditActivity;
import com.brireza.webrtc.WebRTCCallActivity;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.v1.PerfSession;
import com.google.firebase.perf.v1.TraceMetric;
import com.turkiye.turkiye.R;
import com.vungle.ads.b_2$b;

import compat.ActivityHelper;
import compat.RecordTokenTask;
import compat.Recreator;
import compat.UnregisterCallbacksTask;

import app.dialogs.BaseExitActivity;

import events.EventInvoker;

import listeners.TokenSuccessListener;

import loading.LoadCounter;

import refresh.RefreshTask;

import tasks.PendingJob;

import timing.Timestamp;
import timing.TraceName;

import tokens.TokenRequest;

import webbridge.MessageBridge;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Runs one action chosen by actionId; target must be of the type its case casts to, or
 * ClassCastException is thrown.
 */
public final class b_2 implements Runnable {
    public final int actionId;
    public final Object target;

    public b_2(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.actionId;
        androidx.appcompat.view.menu.h_2 menuItem = null;
        // Stays 1 unless the reflective recreate in case 2 gives up, which then falls back to
        // plain recreate().
        int recreated = 1;
        switch (i) {
            case 0:
                ((ComponentActivity) this.target).invalidateMenu();
                break;
            case 1:
                {
                    Toolbar toolbar = (Toolbar) this.target;
                    Toolbar.f presenter = toolbar.e0;
                    // With no presenter or no expanded item, nothing is collapsed.
                    if (presenter != null) {
                        menuItem = presenter.b;
                    }
                    if (menuItem != null) {
                        menuItem.collapseActionView();
                        break;
                    }
                    break;
                }
            case 2:
                {
                    Activity activity = (Activity) this.target;
                    int sentinel = ActivityHelper.sentinel;
                    // A finishing activity is never recreated.
                    if (!activity.isFinishing()) {
                        int sdkInt = Build.VERSION.SDK_INT;
                        // From API 28 the platform recreate() is used directly, with no
                        // reflection.
                        if (sdkInt >= 28) {
                            Class<?> threadClass = Recreator.activityThreadClass;
                            activity.recreate();
                        } else {
                            // Besides the relaunch check, one of the two stop methods must be
                            // present; otherwise recreated becomes 0.
                            Class<?> threadClass = Recreator.activityThreadClass;
                            // API 26/27 need the relaunch method; any other level falls back to recreate()
                            if (((sdkInt != 26 && sdkInt != 27 ? 0 : 1) == 0 || Recreator.relaunchMethod != null)
                                    && (Recreator.stopMethod != null || Recreator.legacyStopMethod != null)) {
                                try {
                                    Object token = Recreator.tokenField.get(activity);
                                    // A missing token or main thread skips reflection and leads to
                                    // the plain recreate() below.
                                    if (token != null) {
                                        Object mainThread = Recreator.mainThreadField.get(activity);
                                        if (mainThread != null) {
                                            Application application = activity.getApplication();
                                            Recreator.LifecycleCheck lifecycleCheck = new Recreator.LifecycleCheck(activity);
                                            // The check is registered before any recreate and
                                            // unregistered by a posted task afterwards, on success
                                            // and on failure alike.
                                            application.registerActivityLifecycleCallbacks(lifecycleCheck);
                                            Handler mainHandler = Recreator.mainHandler;
                                            mainHandler.post(new RecordTokenTask(lifecycleCheck, token));
                                            int useRelaunch = sdkInt != 26 && sdkInt != 27 ? 0 : 1;
                                            try {
                                                if (useRelaunch != 0) {
                                                    Method relaunchMethod = Recreator.relaunchMethod;
                                                    // Count and order must match relaunchMethod's
                                                    // parameters; only the token carries a value, the
                                                    // rest are null, 0 or false.
                                                    Object[] args = new Object[9];
                                                    args[0] = token;
                                                    args[1] = null;
                                                    args[2] = null;
                                                    args[3] = 0;
                                                    Boolean no = Boolean.FALSE;
                                                    args[4] = no;
                                                    args[5] = null;
                                                    args[6] = null;
                                                    args[7] = no;
                                                    args[8] = no;
                                                    relaunchMethod.invoke(mainThread, args);
                                                } else {
                                                    // Below API 26 plain recreate() runs, still wrapped
                                                    // by the registered lifecycle check.
                                                    activity.recreate();
                                                }
                                            } catch (Throwable e) {
                                                // The callbacks are unregistered before rethrowing;
                                                // the outer catch then sets recreated to 0, so
                                                // recreate() runs below.
                                                Recreator.mainHandler.post(new UnregisterCallbacksTask(application, lifecycleCheck));
                                                throw e;
                                            }
                                            mainHandler.post(new UnregisterCallbacksTask(application, lifecycleCheck));
                                        } else {
                                            recreated = 0;
                                        }
                                    } else {
                                        recreated = 0;
                                    }
                                } catch (Throwable e) {
                                    // Any reflective failure, including the rethrow above, ends in
                                    // the plain recreate() fallback.
                                    recreated = 0;
                                }
                            } else {
                                recreated = 0;
                            }
                        }
                        if (recreated == 0) {
                            activity.recreate();
                        }
                    }
                    break;
                }
            case 3:
                e_2.q((e_2) this.target);
                break;
            case 4:
                com.applovin.impl.adview.activity.b.f.r((com.applovin.impl.adview.activity.b.f) this.target);
                break;
            case 5:
                com.applovin.impl.adview.activity.b.g_2.p((com.applovin.impl.adview.activity.b.g_2) this.target);
                break;
            case 6:
                ((com.applovin.impl.mediation.debugger.ui.d.d_2) this.target).notifyDataSetChanged();
                break;
            case 7:
                com.applovin.impl.mediation.g_2.s((com.applovin.impl.mediation.g_2) this.target);
                break;
            case 8:
                com.applovin.impl.sdk.a.g_2.m((com.applovin.impl.sdk.a.g_2) this.target);
                break;
            case 9:
                com.applovin.impl.sdk.b.b_2.d((com.applovin.impl.sdk.b.b_2) this.target);
                break;
            case 10:
                com.applovin.impl.sdk.e_2.a((com.applovin.impl.sdk.e_2) this.target);
                break;
            case 11:
                com.applovin.impl.sdk.g_2.k((com.applovin.impl.sdk.g_2) this.target);
                break;
            case 12:
                com.applovin.impl.sdk.utils.j_2.a((Context) this.target);
                break;
            case 13:
                MaxNativeAdView.c((MaxNativeAdView) this.target);
                break;
            case 14:
                ((BaseExitActivity) this.target).backPressedOnce = false;
                break;
            case 15:
                {
                    PhotosEditActivity photosEditActivity = (PhotosEditActivity) this.target;
                    // Selects the last row; an empty adapter gives position -1.
                    photosEditActivity.listView.setSelection(photosEditActivity.snapAdapter.getCount() - 1);
                    break;
                }
            case 16:
                {
                    WebRTCCallActivity webRTCCallActivity = (WebRTCCallActivity) this.target;
                    webRTCCallActivity.ringtonePlayer.play(R.raw.hangup, false);
                    // The hangup sound starts before the timer is created and started.
                    new HangupTimer(webRTCCallActivity).start();
                    break;
                }
            case 17:
                com.facebook.internal.r.f((com.facebook.internal.r) this.target);
                break;
            case 18:
                {
                    TokenRequest tokenRequest = (TokenRequest) this.target;
                    tokenRequest.task.addListener(new TokenSuccessListener(tokenRequest, 7));
                    break;
                }
            case 19:
                {
                    com.google.android.exoplayer2.analytics.a_2 collector = (com.google.android.exoplayer2.analytics.a_2) this.target;
                    AnalyticsListener.a_2 eventTime = collector.u0();
                    collector.z0(eventTime, 1028, new EventInvoker(eventTime, 1));
                    collector.f.d();
                    break;
                }
            case 20:
                {
                    LoadCounter loadCounter = (LoadCounter) this.target;
                    Object lock = loadCounter.lock;
                    // Decrement and check share one lock, so only one caller can see the count
                    // reach exactly zero.
                    synchronized (lock) {
                        // Once released, further calls leave the count untouched.
                        if (!loadCounter.released) {
                            long remaining = loadCounter.pendingLoads -= 1L;
                            // Exactly zero calls onLoadsFinished; below zero records an
                            // IllegalStateException instead, e.g. 0 pending decremented to -1.
                            if (remaining <= 0L) {
                                if (remaining < 0L) {
                                    IllegalStateException e = new IllegalStateException();
                                    // Re-entering the lock already held is allowed, as Java
                                    // monitors are reentrant.
                                    synchronized (loadCounter.lock) {
                                        loadCounter.error = e;
                                    }
                                } else {
                                    loadCounter.onLoadsFinished();
                                }
                            }
                        }
                    }
                    break;
                }
            case 21:
                {
                    com.google.android.exoplayer2.source.m_2 mediaPeriod = (com.google.android.exoplayer2.source.m_2) this.target;
                    if (!mediaPeriod.Z) {
                        com.google.android.exoplayer2.source.q_2.a_2 callback = mediaPeriod.q;
                        callback.getClass();
                        callback.i(mediaPeriod);
                        break;
                    }
                    break;
                }
            case 22:
                com.google.android.exoplayer2.source.rtsp.f.a((com.google.android.exoplayer2.source.rtsp.f) this.target);
                break;
            case 23:
                ((com.google.android.material.timepicker.c_2) this.target).l();
                break;
            case 24:
                {
                    AppStartTrace appStartTrace = (AppStartTrace) this.target;
                    Timestamp classLoadTime = AppStartTrace.C;
                    appStartTrace.getClass();
                    TraceMetric.b_2 traceBuilder = TraceMetric.newBuilder();
                    traceBuilder.f(TraceName.APP_START_TRACE_NAME.toString());
                    traceBuilder.d(appStartTrace.f().wallClockTime);
                    Timestamp startTime = appStartTrace.f();
                    Timestamp resumeTime = appStartTrace.l;
                    startTime.getClass();
                    // The total runs from start to resume on monotonic time; only the start point
                    // is given as wall-clock time.
                    traceBuilder.e(resumeTime.monotonicTime - startTime.monotonicTime);
                    // The three subtraces split the total: start 0, create 120, onStart 180 and
                    // resume 250 give 120, 60 and 70, summing to 250.
                    ArrayList arrayList = new ArrayList(3);
                    TraceMetric.b_2 onCreateBuilder = TraceMetric.newBuilder();
                    onCreateBuilder.f(TraceName.ON_CREATE_TRACE_NAME.toString());
                    onCreateBuilder.d(appStartTrace.f().wallClockTime);
                    Timestamp startTime2 = appStartTrace.f();
                    Timestamp createTime = appStartTrace.j;
                    startTime2.getClass();
                    onCreateBuilder.e(createTime.monotonicTime - startTime2.monotonicTime);
                    arrayList.add((TraceMetric) onCreateBuilder.build());
                    TraceMetric.b_2 onStartBuilder = TraceMetric.newBuilder();
                    onStartBuilder.f(TraceName.ON_START_TRACE_NAME.toString());
                    onStartBuilder.d(appStartTrace.j.wallClockTime);
                    Timestamp createTime2 = appStartTrace.j;
                    Timestamp onStartTime = appStartTrace.k;
                    createTime2.getClass();
                    onStartBuilder.e(onStartTime.monotonicTime - createTime2.monotonicTime);
                    arrayList.add((TraceMetric) onStartBuilder.build());
                    TraceMetric.b_2 onResumeBuilder = TraceMetric.newBuilder();
                    onResumeBuilder.f(TraceName.ON_RESUME_TRACE_NAME.toString());
                    onResumeBuilder.d(appStartTrace.k.wallClockTime);
                    Timestamp onStartTime2 = appStartTrace.k;
                    Timestamp resumeTime2 = appStartTrace.l;
                    onStartTime2.getClass();
                    onResumeBuilder.e(resumeTime2.monotonicTime - onStartTime2.monotonicTime);
                    arrayList.add((TraceMetric) onResumeBuilder.build());
                    // copyOnWrite() must precede each direct change to instance, so messages
                    // already built from this builder stay unchanged.
                    traceBuilder.copyOnWrite();
                    ((TraceMetric) traceBuilder.instance).addAllSubtraces(arrayList);
                    PerfSession perfSession = appStartTrace.r.b();
                    traceBuilder.copyOnWrite();
                    ((TraceMetric) traceBuilder.instance).addPerfSessions(perfSession);
                    appStartTrace.b.c((TraceMetric) traceBuilder.build(), ProcessState.FOREGROUND_BACKGROUND);
                    break;
                }
            case 25:
                PendingJob.Callbacks.onFinished((PendingJob) this.target);
                break;
            case 26:
                b_2$b.e((com.vungle.ads.b_2) this.target);
                break;
            case 27:
                RefreshTask.onScheduled((RefreshTask) this.target);
                break;
            case 28:
                MessageBridge.flush((MessageBridge) this.target);
                break;
            default:
                ((CountDownLatch) this.target).countDown();
                break;
        }
    }
}
