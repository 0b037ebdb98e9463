package app.database;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import app.async.PendingWork;
import app.base.AdAwareActivity;
import app.base.SessionActivity;
import app.config.ConfigLoader;
import app.device.DeviceInfo;
import app.indexing.AppIndexing;
import app.indexing.Indexer;
import app.request.RequestHelper;
import app.rtc.CallTimer;
import app.rtc.PeerClient;
import app.safety.CrashGuard;
import app.scheduled.ScheduledTask;
import app.sdk.ApiRequest;
import app.sdk.Sdk;
import com.brireza.Data.Session;
import app.util.AppUtils;
import app.util.RingtonePlayer;
import app.widget.DragHelper;

import com.brireza.MainActivityFragments.BaseAdFragment;
import com.brireza.MainActivityFragments.MyProfileFragment;
import com.brireza.activities.DeactivatedLoginActivity;
import com.brireza.activities.MainActivity;
import com.brireza.activities.StartActivity;
import com.brireza.helper.MyApplication;
import com.brireza.webrtc.WebRTCCallActivity;
import com.chartboost.sdk.impl.z1_2;
import com.facebook.internal.l0_2;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.turkiye.turkiye.R;
import com.unity3d.services.ads.operation.load.LoadModuleDecoratorTimeout;
import com.unity3d.services.ads.operation.load.LoadOperationState;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

/**
 * One Runnable covers many deferred actions. kind selects the action, and target must have the
 * type that kind casts to, or run throws ClassCastException.
 */
public final class RunnableTask implements Runnable {

    public final int kind;
    public final Object target;

    public RunnableTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Locks the tracker, then its table state. Other code taking these two locks in
                // reverse order could deadlock.
                ChangeTracker camera = (ChangeTracker) this.target;
                synchronized (camera) {
                    // Clears the pending flag, then marks every table unobserved and flags the
                    // state for another sync.
                    camera.refreshPending = false;
                    ChangeTracker.TableState state = camera.tableState;
                    synchronized (state) {
                        Arrays.fill(state.observed, false);
                        state.needsSync = true;
                    }
                }
                break;
            case 1:
                ((QueryLogger) this.target).getClass();
                Collections.emptyList();
                throw null;
            case 2:
                com.applovin.exoplayer2.a.a_2.o((com.applovin.exoplayer2.a.a_2) this.target);
                break;
            case 3:
                com.applovin.exoplayer2.m.a.i_2.a((com.applovin.exoplayer2.m.a.i_2) this.target);
                break;
            case 4:
                com.applovin.impl.a.a.a_2.d((com.applovin.impl.a.a.a_2) this.target);
                break;
            case 5:
                com.applovin.impl.adview.activity.b.f.q((com.applovin.impl.adview.activity.b.f) this.target);
                break;
            case 6:
                com.applovin.impl.adview.activity.b.g_2.k((com.applovin.impl.adview.activity.b.g_2) this.target);
                break;
            case 7:
                com.applovin.impl.mediation.d.f.h((com.applovin.impl.mediation.d.f) this.target);
                break;
            case 8:
                com.applovin.impl.sdk.a.b_2.c((com.applovin.impl.sdk.a.b_2) this.target);
                break;
            case 9:
                com.applovin.impl.sdk.e.f.a((com.applovin.impl.sdk.e.f) this.target);
                break;
            case 10:
                AdAwareActivity adAwareActivity = (AdAwareActivity) this.target;
                boolean resumed = AdAwareActivity.isResumed;
                adAwareActivity.getClass();
                Session.removeUserSession(adAwareActivity);
                // Clears the session before starting StartActivity, then finishes this activity.
                // Case 13 repeats this sequence with the same extras and flags, so keep the two in
                // step.
                Intent intent = new Intent(adAwareActivity.getApplicationContext(), StartActivity.class);
                intent.putExtra("show_pwd", false);
                intent.putExtra("from_logout", true);
                intent.addFlags(335577088);
                adAwareActivity.startActivity(intent);
                adAwareActivity.finish();
                break;
            case 11:
                BaseAdFragment fragment = (MyProfileFragment) this.target;
                int value = MyProfileFragment.unsetValue;
                MainActivity mainActivity = fragment.getMainActivity();
                ((MyApplication) mainActivity.getApplication()).showLogoutInterstitial(mainActivity, new ConfigLoader(mainActivity));
                break;
            case 12:
                SessionActivity activity = (DeactivatedLoginActivity) this.target;
                int flag = DeactivatedLoginActivity.DEFAULT_FLAG;
                // The activity passes itself as the argument.
                activity.attachSession(activity);
                break;
            case 13:
                MainActivity mainActivity2 = (MainActivity) this.target;
                mainActivity2.getClass();
                Session.removeUserSession(mainActivity2);
                Intent intent2 = new Intent(mainActivity2.getApplicationContext(), StartActivity.class);
                intent2.putExtra("show_pwd", false);
                intent2.putExtra("from_logout", true);
                intent2.addFlags(335577088);
                mainActivity2.startActivity(intent2);
                mainActivity2.finish();
                break;
            case 14:
                WebRTCCallActivity callActivity = (WebRTCCallActivity) this.target;
                // Video layout is applied only for video calls. The remote sink is added only for
                // incoming ones and only when both the track and the renderer exist.
                if (callActivity.isVideoCall) {
                    callActivity.findViewById(R.id.surfaces).setVisibility(View.VISIBLE);
                    callActivity.findViewById(R.id.video_user_info).setVisibility(View.VISIBLE);
                    callActivity.findViewById(R.id.video_user_info).bringToFront();
                    callActivity.findViewById(R.id.user_info).setVisibility(View.INVISIBLE);
                    callActivity.findViewById(R.id.speakerOff).setVisibility(View.INVISIBLE);
                    callActivity.findViewById(R.id.speakerOn).setVisibility(View.INVISIBLE);
                    callActivity.findViewById(R.id.blockWrapper).setVisibility(View.INVISIBLE);
                    if (callActivity.isIncomingCall) {
                        PeerClient client = callActivity.webRTCClient;
                        SurfaceViewRenderer renderer = callActivity.remoteVideoView;

                        VideoTrack videoTrack = client.videoTrack;
                        if (videoTrack != null && renderer != null) {
                            videoTrack.addSink(renderer);
                        }
                    }
                }
                AppUtils.logWebrtcEvent(callActivity, "wrl_callEstablished");
                RequestHelper.sendWebRtcLog(callActivity, callActivity.remoteUserId, "started");
                // The call is marked active before the duration timer starts.
                callActivity.setCallActive(true);
                callActivity.callDurationTimer = new CallTimer(callActivity);
                callActivity.callDurationTimer.start();
                callActivity.updateCallButtons(2);
                // Stop and release the ringtone once the call is up
                RingtonePlayer player = callActivity.ringtonePlayer;
                // Stop, reset and release, then null the field, so a later run skips this block.
                MediaPlayer mediaPlayer = player.mediaPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    player.mediaPlayer.reset();
                    player.mediaPlayer.release();
                    player.mediaPlayer = null;
                }
                // Both timers are cancelled when present and their fields always set to null, so
                // neither can fire after the call is up.
                CountDownTimer countDownTimer = callActivity.connectingTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                callActivity.connectingTimer = null;
                CountDownTimer countDownTimer2 = callActivity.ringingTimer;
                if (countDownTimer2 != null) {
                    countDownTimer2.cancel();
                }
                callActivity.ringingTimer = null;
                break;
            case 15:
                z1_2.b((z1_2) this.target);
                break;
            case 16:
                // target is the app id. The whole request is skipped while CrashGuard reports
                // AppIndexing as crashing. Any Throwable goes to CrashGuard, and then
                // checkInProgress is left unchanged.
                String appId = (String) this.target;
                AppIndexing indexing = AppIndexing.instance;
                if (!CrashGuard.isCrashing(AppIndexing.class)) {
                    try {
                        Bundle bundle = new Bundle();
                        Context context = Sdk.getApplicationContext();
                        com.facebook.internal.b_2 defaultIdentifiers = com.facebook.internal.b_2.f;
                        com.facebook.internal.b_2 identifiers = com.facebook.internal.b_2.a_2.a(context);
                        // Device details sent along with the session request
                        JSONArray extInfoArray = new JSONArray();
                        String model = Build.MODEL;
                        if (model == null) {
                            model = "";
                        }
                        extInfoArray.put(model);
                        if (identifiers != null && identifiers.a() != null) {
                            extInfoArray.put(identifiers.a());
                        } else {
                            extInfoArray.put("");
                        }
                        extInfoArray.put("0");
                        extInfoArray.put(DeviceInfo.isEmulator() ? "1" : "0");
                        l0_2 utility = l0_2.a;
                        Locale locale = null;
                        try {
                            locale = Sdk.getApplicationContext().getResources().getConfiguration().locale;
                        } catch (Exception e) {
                            locale = null;
                        }
                        // Falls back to the default locale when the resource lookup throws or
                        // yields null.
                        locale = locale == null ? Locale.getDefault() : locale;
                        extInfoArray.put(locale.getLanguage() + "_" + locale.getCountry());
                        String extInfo = extInfoArray.toString();
                        bundle.putString("device_session_id", AppIndexing.getDeviceSessionId());
                        bundle.putString("extinfo", extInfo);
                        // An app id "123" gives the path "123/app_indexing_session".
                        String path = String.format(Locale.US, "%s/app_indexing_session",
                                Arrays.copyOf(new Object[]{appId}, 1));
                        JSONObject response = ApiRequest.Factory.create(path, bundle, null).execute().json;
                        AtomicBoolean atomicBoolean = AppIndexing.indexingEnabled;
                        // A null response or a missing key counts as disabled. Disabled clears the
                        // device session id; enabled starts the indexer when one exists.
                        atomicBoolean.set(response != null && response.optBoolean("is_app_indexing_enabled", false));
                        if (!atomicBoolean.get()) {
                            AppIndexing.deviceSessionId = null;
                        } else {
                            Indexer indexer = AppIndexing.indexer;
                            if (indexer != null) {
                                indexer.start();
                            }
                        }
                        AppIndexing.checkInProgress = false;
                    } catch (Throwable throwable) {
                        CrashGuard.handleThrowable(AppIndexing.class, throwable);
                    }
                }
                break;
            case 17:
                ((com.google.android.exoplayer2.source.m_2) this.target).Q = true;
                break;
            case 18:
                com.google.android.exoplayer2.source.rtsp.f.a((com.google.android.exoplayer2.source.rtsp.f) this.target);
                break;
            case 19:
                ((DefaultTimeBar) this.target).f(false);
                break;
            case 20:
                SideSheetBehavior.c_2 tracker = (SideSheetBehavior.c_2) this.target;
                tracker.b = false;
                DragHelper dragHelper = tracker.this$0.i;
                // A null drag helper is treated like one that is not settling.
                if (dragHelper != null && dragHelper.isSettling()) {
                    tracker.a(tracker.a);
                } else {
                    SideSheetBehavior behavior = tracker.this$0;
                    if (behavior.h == 2) {
                        behavior.s(tracker.a);
                    }
                }
                break;
            case 21:
                LoadModuleDecoratorTimeout.a((LoadOperationState) this.target);
                break;
            case 22:
                ScheduledTask.Runner.run((ScheduledTask) this.target);
                break;
            // Also runs for every kind above 22 and for negative kinds.
            default:
                PendingWork.execute((PendingWork) this.target);
                break;
        }
    }
}
