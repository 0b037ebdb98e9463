package androidx.activity;

import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.mediation.d.e_2;
import com.brireza.activities.MessageDetailsActivity;
import com.google.android.exoplayer2.a0_2;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.v1.TraceMetric;
import com.unity3d.services.banners.view.ScarBannerContainer;

import app.database.BaseObserver;

import refresh.RefreshTask;

import tasks.PendingJob;

import timing.Timestamp;

import video.SurfaceOwner;

/**
 * Runs one action chosen by actionId; target must be of the type its case casts to, or
 * ClassCastException is thrown.
 */
public final class i_2 implements Runnable {
    public final int actionId;
    public final Object target;

    public i_2(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.actionId;
        // Id 22 has no case: it, and any other unlisted id, falls to the default and is cast to
        // RefreshTask.
        switch (i) {
            case 0:
                j_2.a((j_2) this.target);
                break;
            case 1:
                ((androidx.emoji2.text.l_2.b_2) this.target).c();
                break;
            case 2:
                ((BaseObserver) this.target).getClass();
                throw null;
            case 3:
                AppLovinFullscreenActivity.a((AppLovinFullscreenActivity) this.target);
                break;
            case 4:
                ((com.applovin.exoplayer2.ui.f) this.target).nt();
                break;
            case 5:
                com.applovin.impl.adview.activity.b.b_2.o((com.applovin.impl.adview.activity.b.b_2) this.target);
                break;
            case 6:
                com.applovin.impl.adview.activity.b.f.k((com.applovin.impl.adview.activity.b.f) this.target);
                break;
            case 7:
                com.applovin.impl.adview.activity.b.g_2.o((com.applovin.impl.adview.activity.b.g_2) this.target);
                break;
            case 8:
                e_2.l((e_2) this.target);
                break;
            case 9:
                com.applovin.impl.mediation.debugger.b_2.d((com.applovin.impl.mediation.debugger.b_2) this.target);
                break;
            case 10:
                com.applovin.impl.sdk.a.b_2.e((com.applovin.impl.sdk.a.b_2) this.target);
                break;
            case 11:
                com.applovin.impl.sdk.a.f.b((com.applovin.impl.sdk.a.f) this.target);
                break;
            case 12:
                com.applovin.impl.sdk.a.g_2.u((com.applovin.impl.sdk.a.g_2) this.target);
                break;
            case 13:
                ((SharedPreferences.Editor) this.target).commit();
                break;
            case 14:
                com.applovin.impl.sdk.e.s_2.c((com.applovin.impl.sdk.e.s_2) this.target);
                break;
            case 15:
                com.applovin.impl.sdk.j_2.g((com.applovin.impl.sdk.j_2) this.target);
                break;
            case 16:
                com.applovin.impl.sdk.n_2.e((com.applovin.impl.sdk.n_2) this.target);
                break;
            case 17:
                com.applovin.impl.sdk.utils.u_2.e((com.applovin.impl.sdk.utils.u_2.a_2) this.target);
                break;
            case 18:
                {
                    MessageDetailsActivity messageDetailsActivity = (MessageDetailsActivity) this.target;
                    int noIndex = MessageDetailsActivity.NO_INDEX;
                    messageDetailsActivity.clearTypingIndicator();
                    break;
                }
            case 19:
                {
                    a0_2 player = (a0_2) this.target;
                    int b = a0_2.b_2.b;
                    player.d();
                    break;
                }
            case 20:
                {
                    com.google.android.exoplayer2.ui.b_2 playerView = (com.google.android.exoplayer2.ui.b_2) this.target;
                    int t0 = com.google.android.exoplayer2.ui.b_2.t0;
                    playerView.j();
                    break;
                }
            case 21:
                {
                    SurfaceOwner surfaceOwner = (SurfaceOwner) this.target;
                    Surface surface = surfaceOwner.surface;
                    // Listeners are told before the texture and surface are released, and only if
                    // a surface exists.
                    if (surface != null) {
                        for (SurfaceOwner.Listener listener : surfaceOwner.listeners) {
                            listener.onSurfaceReleased();
                        }
                    }
                    SurfaceTexture surfaceTexture = surfaceOwner.surfaceTexture;
                    if (surfaceTexture != null) {
                        surfaceTexture.release();
                    }
                    if (surface != null) {
                        surface.release();
                    }
                    // Both fields are cleared, so running this again finds nothing to release or
                    // report.
                    surfaceOwner.surfaceTexture = null;
                    surfaceOwner.surface = null;
                    break;
                }
            case 23:
                {
                    com.google.firebase.installations.a_2 installations = (com.google.firebase.installations.a_2) this.target;
                    Object lock = com.google.firebase.installations.a_2.m;
                    installations.a(false);
                    break;
                }
            case 24:
                {
                    AppStartTrace appStartTrace = (AppStartTrace) this.target;
                    // Only the first run sets o and logs the trace; later runs change nothing.
                    if (appStartTrace.o == null) {
                        appStartTrace.c.getClass();
                        appStartTrace.o = new Timestamp();
                        TraceMetric.b_2 traceBuilder = appStartTrace.e;
                        traceBuilder.d(appStartTrace.h().wallClockTime);
                        Timestamp startTime = appStartTrace.h();
                        Timestamp endTime = appStartTrace.o;
                        startTime.getClass();
                        // Start is reported in wall-clock time but duration as a monotonic
                        // difference, e.g. start 1000 and end 1350 give 350.
                        traceBuilder.e(endTime.monotonicTime - startTime.monotonicTime);
                        appStartTrace.j(appStartTrace.e);
                    }
                    break;
                }
            case 25:
                ScarBannerContainer.a((ScarBannerContainer) this.target);
                break;
            case 26:
                PendingJob.Callbacks.onStarted((PendingJob) this.target);
                break;
            default:
                RefreshTask.onExpired((RefreshTask) this.target);
                break;
        }
    }
}
