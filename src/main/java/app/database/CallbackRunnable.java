/*
 * Defers a two-argument call: an integer selector and two untyped values are captured, and run()
 * casts them per case and forwards them to an ad, media, analytics or task-completion target.
 * Cases 13 and 14 wrap their work in CrashShield: they skip it when the shield reports the class
 * disabled and pass any Throwable to CrashShield.handle, so they do not throw out of run(). The
 * other cases let exceptions from their targets propagate unchanged. The two values are fixed at
 * construction and only read afterwards.
 */
package app.database;

import android.adservices.topics.GetTopicsRequest;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;

import com.applovin.impl.sdk.aa_2;
import com.applovin.impl.sdk.ae_2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.vungle.ads.VungleError;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import util.Platform;

import sdkcore.CallbackOwner;

import concurrent.SettableTask;

/**
 * Runs one of several deferred actions, chosen by {@code setter_name}, on two captured arguments.
 */
public final class CallbackRunnable implements Runnable {
    /**
     * First captured value; in the String/Serializable constructor it holds the Serializable, for
     * example the value written by case 13.
     */
    public final Object aware_data;
    public final Object material;
    /**
     * Selector; values 0 to 24 pick a named case, and any other value reaches the default
     * MessageBridge.deliver call.
     */
    public final int setter_name;

    /**
     * Stores the values in the order given, aware_data first, without casts or null checks.
     */
    public CallbackRunnable(int setter_name, Object aware_data, Object material) {
        this.setter_name = setter_name;
        this.aware_data = aware_data;
        this.material = material;
    }

    /**
     * Alternative form with the selector last. The String goes into material and the Serializable
     * into aware_data, the reverse of their argument order. For example, new CallbackRunnable("k",
     * "v", 13) makes case 13 store key "k" with value "v".
     */
    public CallbackRunnable(String str , Serializable Attachment , int setter_name){
        this.setter_name = setter_name;
        this.material = str ;
        this.aware_data = Attachment;
    }

    @Override
    public final void run() {
        switch (this.setter_name) {
            case 0: {
                // The cast and getClass() reject a bad argument first; the case then always ends
                // in a NullPointerException from throw null.
                final BaseListener baseListener = (BaseListener) aware_data;
                baseListener.getClass();
                Collections.emptyList();
                throw null;
            }
            case 1:
                com.applovin.exoplayer2.b.g_2.a_2.f((com.applovin.exoplayer2.b.g_2.a_2) aware_data, (com.applovin.exoplayer2.c.e_2) material);
                return;
            case 2:
                com.applovin.exoplayer2.d.g_2.a_2.c((com.applovin.exoplayer2.d.g_2.a_2) aware_data, (com.applovin.exoplayer2.d.g_2) material);
                return;
            case 3:
                com.applovin.exoplayer2.l.w_2.a((com.applovin.exoplayer2.l.w_2) aware_data, (com.applovin.exoplayer2.l.w_2.b_2) material);
                return;
            case 4:
                com.applovin.impl.adview.activity.b.a_2.i((com.applovin.impl.adview.n_2) aware_data, (Runnable) material);
                return;
            case 5:
                com.applovin.impl.sdk.a.b_2.f((com.applovin.impl.sdk.a.b_2) aware_data, (String) material);
                return;
            case 6:
                com.applovin.impl.sdk.aa_2.a((aa_2) aware_data, (GetTopicsRequest) material);
                return;
            case 7:
                com.applovin.impl.sdk.ae_2.a((ae_2) aware_data, (WebView) material);
                return;
            case 8:
                com.applovin.impl.sdk.n_2.a((com.applovin.impl.sdk.n_2) aware_data, (AppLovinSdk.SdkInitializationListener) material);
                return;
            case 9:
                com.applovin.impl.sdk.nativeAd.e_2.a((com.applovin.impl.sdk.nativeAd.e_2) aware_data, (AppLovinNativeAdImpl) material);
                return;
            case 10:
                com.applovin.impl.sdk.u_2.a((com.applovin.impl.sdk.u_2) aware_data, (Long) material);
                return;
            case 11:
                com.applovin.impl.sdk.utils.m_2.B((AppLovinAdDisplayListener) aware_data, (String) material);
                return;
            case 12: {
                final sdkcore.Request.Callback callback = (sdkcore.Request.Callback) aware_data;
                final CallbackOwner owner = (CallbackOwner) material;
                // Both parameters are null-checked under their parameter names before use; the
                // callback must also be a CompletionCallback, or the cast throws
                // ClassCastException.
                final int ownerState = CallbackOwner.state;
                checks.Checks.requireNonNullParameter(callback, "$callback");
                checks.Checks.requireNonNullParameter(owner, "this$0");
                ((sdkcore.Request.CompletionCallback) callback).onComplete();
                return;
            }
            case 13: {
                // Stores a key/value pair in the user data preferences.
                final String s = (String) material;
                final String s2 = (String) aware_data;
                final com.facebook.appevents.u_2 userDataStore = com.facebook.appevents.u_2.a;
                // When CrashShield reports the store class disabled, the write is skipped
                // silently.
                if (!crash.CrashShield.isDisabled(com.facebook.appevents.u_2.class)) {
                    try {
                        checks.Checks.requireNonNullParameter(s, "$key");
                        checks.Checks.requireNonNullParameter(s2, "$value");
                        // Initializes the store on first use, while flag d is still false, so the
                        // preferences field is set before it is read.
                        if (!com.facebook.appevents.u_2.d.get()) {
                            com.facebook.appevents.u_2.a.b();
                        }
                        final SharedPreferences c2 = com.facebook.appevents.u_2.c;
                        // If the preferences are still null, the throw happens inside the try, so
                        // the catch below hands it to CrashShield.handle and nothing escapes
                        // run().
                        if (c2 == null) {
                            checks.Checks.throwUninitialized("sharedPreferences");
                            throw null;
                        }
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, with no success result to check.
                        c2.edit().putString(s, s2).apply();
                    } catch (final Throwable e) {
                        crash.CrashShield.handle(com.facebook.appevents.u_2.class, e);
                    }
                }
                return;
            }
            case 14: {
                final String s3 = (String) material;
                final com.facebook.appevents.d_2 event = (com.facebook.appevents.d_2) aware_data;
                final ondevice.OnDeviceProcessing processing = ondevice.OnDeviceProcessing.INSTANCE;
                if (!crash.CrashShield.isDisabled(ondevice.OnDeviceProcessing.class)) {
                    try {
                        checks.Checks.requireNonNullParameter(s3, "$applicationId");
                        checks.Checks.requireNonNullParameter(event, "$event");
                        final ondevice.EventSender sender = ondevice.EventSender.INSTANCE;
                        // The single event is wrapped in a one-element list because the sender
                        // takes a list.
                        final List eventList = collections.Lists.listOf(event);
                        // The sender has its own shield, so a failure in send() is handled under
                        // EventSender and does not reach the outer OnDeviceProcessing handler.
                        if (!crash.CrashShield.isDisabled(ondevice.EventSender.class)) {
                            try {
                                ondevice.EventSender.INSTANCE.send(ondevice.EventSender.EventType.CUSTOM_APP_EVENTS, s3, eventList);
                            } catch (final Throwable e) {
                                crash.CrashShield.handle(ondevice.EventSender.class, e);
                            }
                        }
                    } catch (final Throwable e) {
                        crash.CrashShield.handle(ondevice.OnDeviceProcessing.class, e);
                    }
                }
                return;
            }
            case 15: {
                final com.facebook.internal.w_2.b_2 settingsCallback = (com.facebook.internal.w_2.b_2) aware_data;
                final com.facebook.internal.w_2 settingsManager = com.facebook.internal.w_2.a;
                settingsCallback.onSuccess();
                return;
            }
            case 16: {
                final com.google.android.exoplayer2.audio.b_2.a_2 dispatcher = (com.google.android.exoplayer2.audio.b_2.a_2) aware_data;
                final Exception exception = (Exception) material;
                final com.google.android.exoplayer2.audio.b_2 listener = dispatcher.b;
                final int sdkInt = Platform.sdkInt;
                listener.v(exception);
                return;
            }
            case 17: {
                final com.google.android.exoplayer2.drm.c_2.a_2 eventDispatcher = (com.google.android.exoplayer2.drm.c_2.a_2) aware_data;
                ((com.google.android.exoplayer2.drm.c_2) material).q0(eventDispatcher.a, eventDispatcher.b);
                return;
            }
            case 18: {
                final com.google.android.exoplayer2.source.hls.playlist.a_2.b_2 playlistBundle = (com.google.android.exoplayer2.source.hls.playlist.a_2.b_2) aware_data;
                final Uri uri = (Uri) material;
                // Flag i is cleared before b(uri) runs, so b sees the cleared value.
                playlistBundle.i = false;
                playlistBundle.b(uri);
                return;
            }
            case 19: {
                final video.VideoEventListener.Dispatcher videoDispatcher = (video.VideoEventListener.Dispatcher) aware_data;
                final video.VideoDetails details = (video.VideoDetails) material;
                final video.VideoEventListener listener = videoDispatcher.listener;
                final int sdkInt = Platform.sdkInt;
                listener.onDetailsChanged(details);
                return;
            }
            case 20: {
                final Runnable runnable = (Runnable) aware_data;
                final SettableTask.Completer completer = (SettableTask.Completer) material;
                try {
                    // On normal return, the completer's task is set with a null result; an
                    // Exception is stored with setException instead. Errors and other Throwables
                    // that are not Exceptions are not caught and propagate out of run().
                    runnable.run();
                    ((SettableTask.DefaultCompleter) completer).this$0.set(null);
                } catch (final Exception v) {
                    ((SettableTask.DefaultCompleter) completer).this$0.setException(v);
                }
                return;
            }
            case 21: {
                final TaskCompletionSource taskCompletionSource = (TaskCompletionSource) aware_data;
                // trySetResult returns false instead of throwing when the task has already
                // completed, so a repeated delivery has no effect.
                taskCompletionSource.trySetResult((results.TaskResult) material);
                return;
            }
            case 22:
                ShowOperationState.b((ShowOperationState) aware_data, (String) material);
                return;
            case 23:
                adevents.AdEventRelay.relayError((adevents.AdEventRelay) aware_data, (VungleError) material);
                return;
            case 24:
                adutils.ErrorNotifier.notifyError((adevents.AdEventListener) aware_data, (VungleError) material);
                return;
            default:
                // Reached by any setter_name outside 0 to 24; material must be a String.
                bridge.MessageBridge.deliver((bridge.MessageBridge) aware_data, (String) material);
                return;
        }
    }
}
