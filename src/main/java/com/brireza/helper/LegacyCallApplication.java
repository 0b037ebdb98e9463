package com.brireza.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import app.appcore.WebRtcCallManager;

import com.brireza.NetworkStateReceiver;
import com.brireza.activities.CallScreenActivity;
import com.facebook.ads.NativeAd;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.video.VideoController;

import java.util.HashMap;
import java.util.Map;

/**
 * The application members the older layer's screens call on MyApplication (its base): the Sinch call
 * service (bound while calls are enabled and a user is signed in), the network check on resume, the
 * rewarded-show count and the Audience Network listing ads.
 */
public class LegacyCallApplication extends WebRtcCallManager {

    /** Signed Sinch registration handed to the client when it asks; none until the server sends one. */
    public String sinchSignature;
    public long sinchSequence;

    private SinchService.SinchServiceInterface sinchServiceInterface;
    private boolean callServiceBound;
    private int rewardShowCount;

    private final ServiceConnection callServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof SinchService.SinchServiceInterface) {
                sinchServiceInterface = (SinchService.SinchServiceInterface) service;
                sinchServiceInterface.startClient(Session.getUserId(LegacyCallApplication.this));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            sinchServiceInterface = null;
            callServiceBound = false;
        }
    };

    public final boolean hasSinchRegistration() {
        return sinchSignature != null;
    }

    /** Binds SinchService once when calls are enabled and a user is signed in; the client starts as that user. */
    public final void startCallService() {
        if (callServiceBound || !ApplicationConstants.hasCalls(this) || !Session.isUserExist(this)) {
            return;
        }
        callServiceBound = bindService(new Intent(this, SinchService.class), callServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Places a Sinch call to userId with this user's name, photo and id as headers and opens the call
     * screen. False when the call service has no started client.
     */
    public final boolean callUser(Activity activity, String userId, boolean video) {
        if (sinchServiceInterface == null || !sinchServiceInterface.isStarted()) {
            return false;
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(SinchService.USER_NAME, Session.getUserName(this));
        headers.put(SinchService.USER_PHOTO, Utilities.getUserSnap(this));
        headers.put(SinchService.USER_ID, Session.getUserId(this));
        Call call = sinchServiceInterface.callUser(userId, headers, video);
        if (call == null) {
            return false;
        }
        Intent intent = new Intent(activity, CallScreenActivity.class);
        intent.putExtra(SinchService.CALL_ID, call.getCallId());
        intent.putExtra(SinchService.USER_ID, userId);
        intent.putExtra(SinchService.IS_VIDEO, String.valueOf(video));
        activity.startActivity(intent);
        return true;
    }

    public final Call getCall(String callId) {
        if (sinchServiceInterface == null || !sinchServiceInterface.isStarted()) {
            return null;
        }
        return sinchServiceInterface.getCall(callId);
    }

    public final VideoController getVideoController() {
        if (sinchServiceInterface == null || !sinchServiceInterface.isStarted()) {
            return null;
        }
        return sinchServiceInterface.getVideoController();
    }

    /** As AdAwareActivity does on resume: refresh the last known state and open or close the no-connection screen. */
    public final void forceCheckNetworkState(Activity activity) {
        NetworkStateReceiver.connected = NetworkStateReceiver.checkConnection(activity);
        NetworkStateReceiver receiver = ((MyApplication) this).networkStateReceiver;
        if (receiver != null) {
            receiver.notifyState(activity);
        }
    }

    public final void incrementRewardShowCount() {
        rewardShowCount++;
    }

    /** The configs this app gets carry no cap on rewarded shows. */
    public final boolean isMaxRewardShowCount() {
        return false;
    }

    /** Audience Network listing ads: this app loads none, so the listings use AdMob. */
    public final boolean canFbAd() {
        return false;
    }

    public final boolean canFbAdPhoto(int photoPos) {
        return false;
    }

    public final NativeAd getNextAd() {
        return null;
    }

    public final View getScrollAdView(Context context) {
        return null;
    }
}
