/*
 * Keeps one Sinch client alive inside a bound service and hands bound components a Binder to start
 * it, stop it, place calls and look calls up. startClient builds the client once for a user,
 * attaches a lifecycle listener and an incoming-call listener, then starts it. stopClient,
 * onDestroy and a client failure all terminate the client and null the field, so a later
 * startClient can build a fresh one. Incoming calls open the incoming call screen, passing the
 * caller details from the call headers under the same keys that callers put into callUser's header
 * map.
 */
package com.brireza.helper;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.brireza.activities.IncomingCallScreenActivity;
import com.sinch.android.rtc.ClientRegistration;
import com.sinch.android.rtc.Sinch;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.SinchClientListener;
import com.sinch.android.rtc.SinchError;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallClient;
import com.sinch.android.rtc.calling.CallClientListener;
import com.sinch.android.rtc.video.VideoController;

import java.util.Map;

public class SinchService extends Service {

    /**
     * These keys serve both as Intent extra names for the incoming call screen and as call header
     * names; callUser writes IS_VIDEO into the headers of video calls.
     */
    public static final String CALL_ID = "CALL_ID";
    public static final String USER_NAME = "userName";
    public static final String USER_PHOTO = "userPhoto";
    public static final String USER_ID = "userID";
    public static final String IS_VIDEO = "isVideo";

    private static final String TAG = "SinchService";

    /**
     * One binder instance is returned to every component that binds, and its methods act on this
     * service's fields.
     */
    private SinchServiceInterface binder = new SinchServiceInterface();
    /**
     * Null until startClient builds a client and null again after any termination; isStarted,
     * callUser and startClient rely on that.
     */
    private SinchClient sinchClient;

    /**
     * Set only when startClient actually builds a new client, so it keeps the first user name
     * while a client exists.
     */
    private String userName;
    private StartListener startListener;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (sinchClient != null) {
            sinchClient.terminate();
            sinchClient = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Receives lifecycle events for the client built in startClient.
     */
    private final class ClientListener implements SinchClientListener {
        private ClientListener() {
        }

        @Override
        public final void onClientFailed(SinchClient client, SinchError error) {
            // Nulling the field makes isStarted report false and lets the next startClient build a
            // new client.
            sinchClient.terminate();
            sinchClient = null;
        }

        @Override
        public final void onClientStarted(SinchClient client) {
            android.util.Log.d(TAG, "SinchClient started");
        }

        @Override
        public final void onClientStopped(SinchClient client) {
            android.util.Log.d(TAG, "SinchClient stopped");
        }

        @Override
        public final void onLogMessage(int level, String area, String message) {
            // Forwards the client's log lines to the Android log at the same level, using the area
            // as the tag; any level other than these five is dropped.
            switch (level) {
                case android.util.Log.DEBUG:
                    android.util.Log.d(area, message);
                    break;
                case android.util.Log.ERROR:
                    android.util.Log.e(area, message);
                    break;
                case android.util.Log.INFO:
                    android.util.Log.i(area, message);
                    break;
                case android.util.Log.VERBOSE:
                    android.util.Log.v(area, message);
                    break;
                case android.util.Log.WARN:
                    android.util.Log.w(area, message);
                    break;
            }
        }

        @Override
        public final void onRegistrationCredentialsRequired(SinchClient client, ClientRegistration clientRegistration) {
            // register is called only when the application already holds a Sinch signature and
            // sequence; otherwise the request goes unanswered here.
            MyApplication app = (MyApplication) getApplicationContext();
            if (app.hasSinchRegistration()) {
                clientRegistration.register(app.sinchSignature, app.sinchSequence);
            }
        }
    }

    private final class CallListener2 implements CallClientListener {

        private CallListener2() {}

        @Override
        public final void onIncomingCall(CallClient callClient, Call call) {
            android.util.Log.d(TAG, "Incoming call");
            // When the keyguard restricts input, the method returns before any activity is
            // started.
            KeyguardManager myKM = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
            if (myKM.inKeyguardRestrictedInputMode()) {
                // The call screen is not shown while the device is locked
                return;
            }
            // The call id is set outside the try, so the screen still gets it even if reading the
            // headers throws.
            Intent intent = new Intent(SinchService.this, IncomingCallScreenActivity.class);
            intent.putExtra(CALL_ID, call.getCallId());
            try {
                // A header that is absent gives a null extra rather than an error.
                intent.putExtra(USER_NAME, call.getHeaders().get(USER_NAME));
                intent.putExtra(USER_PHOTO, call.getHeaders().get(USER_PHOTO));
                intent.putExtra(USER_ID, call.getHeaders().get(USER_ID));
                intent.putExtra(IS_VIDEO, call.getHeaders().get(IS_VIDEO));
            }catch (Exception e){
                Log.logCallException(e);
            }
            // NEW_TASK is required because the activity is started from a Service context rather
            // than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SinchService.this.startActivity(intent);
        }


    }

    public class SinchServiceInterface extends Binder {

        /**
         * Returns null when no client exists. For video, IS_VIDEO is put into the caller's own
         * map, which is then sent as the call headers, so that map must be mutable. Audio calls
         * send the map unchanged.
         */
        public Call callUser(String userId, Map map, boolean video) {
            if (sinchClient == null) {
                return null;
            }
            if (video) {
                map.put(IS_VIDEO, "true");
                return sinchClient.getCallClient().callUserVideo(userId, map);
            } else {
                return sinchClient.getCallClient().callUser(userId, map);
            }
        }

        public String getUserName() {
            return userName;
        }

        public boolean isStarted() {
            if(sinchClient == null){
                return false;
            }
            return sinchClient.isStarted();
        }

        public void startClient(String userName) {
            // A second call while a client exists, or a call with a null user name, does nothing.
            // A running client is therefore never replaced until stopClient or a failure clears
            // it.
            if (sinchClient == null && userName != null) {
                SinchService.this.userName = userName;
                sinchClient = Sinch.getSinchClientBuilder().context(getApplicationContext())
                        .userId(userName)
                        .applicationKey(ApplicationConstants.getStringResourcesByName(getApplicationContext(), "sinch_key"))
                        .environmentHost("clientapi.sinch.com").build();
                sinchClient.setSupportCalling(true);
                sinchClient.startListeningOnActiveConnection();
                // Listeners are attached before start() so the first lifecycle and incoming-call
                // events are not missed.
                sinchClient.addSinchClientListener(new ClientListener());
                sinchClient.getCallClient().setRespectNativeCalls(true);
                sinchClient.getCallClient().addCallClientListener(new CallListener2());

                sinchClient.start();
            }
        }

        public void stopClient() {
            if (sinchClient != null) {
                // Terminates and clears the client, so a later startClient can create a new one
                // with a possibly different user.
                sinchClient.terminate();
                sinchClient = null;
            }
        }

        public void setStartListener(StartListener listener) {
            startListener = listener;
        }
        /**
         * Precondition for this method and getVideoController: startClient must have built a
         * client; with a null client both throw NullPointerException.
         */
        public Call getCall(String callId) {
            return sinchClient.getCallClient().getCall(callId);
        }

        public VideoController getVideoController() {
            return sinchClient.getVideoController();
        }

    }

    interface StartListener {
    }
}
