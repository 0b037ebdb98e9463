/*
 * Defers a call with up to three arguments: run() switches on kind, casts first, second and third
 * to the target's types and forwards them. Most cases are a single forwarding call. Case 7 is a
 * long sequence that reads and then rewrites cached settings in shared preferences, stores
 * gatekeepers under a per-application key, optionally starts automatic event logging, and finally
 * records whether settings for the application id are present. Cases that take fewer arguments
 * never read the remaining fields.
 */
package app.database;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.ImageView;

import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.facebook.FacebookException;
import com.facebook.internal.l0_2;
import com.google.firebase.perf.v1.GaugeMetric;
import com.google.firebase.perf.v1.PerfMetric;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.core.properties.SdkProperties;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import sdkcore.LoggingSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one of several deferred actions, chosen by {@code kind}, on up to three captured arguments.
 */
public final class TaskRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Selector; values 0 to 12 pick a named case, and any other value goes to
     * DownloadHandler.handle.
     */
    public final int kind;

    /**
     * Stores the arguments as given; a case that uses only two of them, such as 10, never reads
     * third, so third may be null there.
     */
    public TaskRunnable(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final BaseListener baseListener = (BaseListener) first;
                // action.perform() runs before the final throw null, so its effects take place
                // even though this case always ends in a NullPointerException.
                final hooks.Action action = (hooks.Action) second;
                final BaseCallback baseCallback = (BaseCallback) third;
                baseListener.getClass();
                action.perform();
                baseCallback.getClass();
                throw null;
            }
            case 1:
                com.applovin.exoplayer2.d.g_2.a_2.a((com.applovin.exoplayer2.d.g_2.a_2) first, (com.applovin.exoplayer2.d.g_2) second, (Exception) third);
                return;
            case 2:
                com.applovin.impl.mediation.g_2.a((com.applovin.impl.mediation.g_2) first, (MaxAdapterResponseParameters) second, (Activity) third);
                return;
            case 3:
                com.applovin.impl.privacy.a.i_2.c((com.applovin.impl.privacy.a.i_2) first, (com.applovin.impl.privacy.a.e_2) second, (Activity) third);
                return;
            case 4:
                com.applovin.impl.sdk.b.b_2.e((com.applovin.impl.sdk.b.b_2) first, (com.applovin.impl.sdk.ad.e_2) second, (Runnable) third);
                return;
            case 5:
                com.applovin.impl.sdk.t_2.b((com.applovin.impl.sdk.t_2) first, (com.applovin.impl.sdk.ad.e_2) second, (Context) third);
                return;
            case 6:
                com.applovin.impl.sdk.utils.l_2.c((String) first, (com.applovin.impl.sdk.n_2) second, (ImageView) third);
                return;
            case 7: {
                // Refreshes the stored app settings and gatekeepers, then starts automatic event logging.
                final Context context = (Context) first;
                final String settingsKey = (String) second;
                final String applicationId = (String) third;
                com.facebook.internal.v_2 cachedSettings = null;
                final com.facebook.internal.w_2 settingsManager = com.facebook.internal.w_2.a;
                checks.Checks.requireNonNullParameter(context, "$context");
                checks.Checks.requireNonNullParameter(settingsKey, "$settingsKey");
                checks.Checks.requireNonNullParameter(applicationId, "$applicationId");
                // Mode 0 is Context.MODE_PRIVATE. The previously cached settings text under
                // settingsKey is read here, before it is overwritten further down.
                final SharedPreferences sharedPreferences = context.getSharedPreferences("com.facebook.internal.preferences.APP_SETTINGS", 0);
                final String string = sharedPreferences.getString(settingsKey, (String) null);
                // When l0_2.A(string) is false, the text is parsed; malformed JSON leaves instance
                // null, so cachedSettings stays null instead of the case failing.
                if (!l0_2.A(string)) {
                    if (string == null) {
                        throw new IllegalStateException("Required value was null.".toString());
                    }
                    JSONObject instance;
                    try {
                        instance = new JSONObject(string);
                    } catch (final JSONException ex) {
                        final l0_2 utility = l0_2.a;
                        final sdkcore.SdkContext sdkInstance = sdkcore.SdkContext.INSTANCE;
                        instance = null;
                    }
                    if (instance != null) {
                        com.facebook.internal.w_2.a.getClass();
                        // cachedSettings is built from the old stored JSON, not from the settings
                        // obtained below.
                        cachedSettings = com.facebook.internal.w_2.d(applicationId, instance);
                    }
                }
                com.facebook.internal.w_2.a.getClass();
                // The new settings object goes through w_2.d and is then stored as text under the
                // same key, replacing the cached copy read above.
                final JSONObject settingsJson = com.facebook.internal.w_2.a();
                com.facebook.internal.w_2.d(applicationId, settingsJson);
                sharedPreferences.edit().putString(settingsKey, settingsJson.toString()).apply();
                if (cachedSettings != null) {
                    final String j = cachedSettings.j;
                    // The text j from the old settings is logged as a warning only while static
                    // flag g is false, and g is set first, so it is logged at most once while g
                    // stays true. A null or empty j logs nothing.
                    if (!com.facebook.internal.w_2.g && j != null && j.length() > 0) {
                        com.facebook.internal.w_2.g = true;
                        Log.w(com.facebook.internal.w_2.b, j);
                    }
                }
                com.facebook.internal.u_2.a.getClass();
                final JSONObject gatekeepers = com.facebook.internal.u_2.a();
                final Context gatekeeperContext = sdkcore.SdkContext.getApplicationContext();
                // The key is built from the gatekeeper pattern and applicationId, so each
                // application id gets its own entry in the APP_GATEKEEPERS preferences.
                final String gatekeepersKey = android.support.v4.media.d_2.j(new Object[] { applicationId }, 1, "com.facebook.internal.APP_GATEKEEPERS.%s", "java.lang.String.format(format, *args)");
                gatekeeperContext.getSharedPreferences("com.facebook.internal.preferences.APP_GATEKEEPERS", 0).edit().putString(gatekeepersKey, gatekeepers.toString()).apply();
                com.facebook.internal.u_2.d(applicationId, gatekeepers);
                final autolog.AutoLogger autoLogger = autolog.AutoLogger.INSTANCE;
                final Context appContext = sdkcore.SdkContext.getApplicationContext();
                final String appId = sdkcore.SdkContext.getApplicationId();
                // Everything through the ActivityTracker call runs only when auto logging is
                // enabled; if the context is not an Application, only a warning is logged.
                if (LoggingSettings.isAutoLogEnabled()) {
                    if (appContext instanceof Application) {
                        final Application application = (Application) appContext;
                        final ScheduledThreadPoolExecutor scheduler = com.facebook.appevents.l_2.c;
                        // This FacebookException is not caught in this case, so it leaves run()
                        // and the settings status at the end is not updated.
                        if (!sdkcore.SdkContext.isInitialized()) {
                            throw new FacebookException("The Facebook sdk must be initialized before calling activateApp");
                        }
                        final com.facebook.appevents.c_2 appEventsState = com.facebook.appevents.c_2.a;
                        // While c_2.e is false, the events executor is created if it is missing,
                        // then b_2(0) is queued on it; if the executor is still null after d(), an
                        // IllegalStateException is thrown.
                        if (!com.facebook.appevents.c_2.e) {
                            if (com.facebook.appevents.l_2.b() == null) {
                                com.facebook.appevents.l_2.a_2.d();
                            }
                            final Executor executor = com.facebook.appevents.l_2.b();
                            if (executor == null) {
                                throw new IllegalStateException("Required value was null.".toString());
                            }
                            executor.execute(new com.facebook.appevents.b_2(0));
                        }
                        final com.facebook.appevents.u_2 userDataStore = com.facebook.appevents.u_2.a;
                        if (!crash.CrashShield.isDisabled(com.facebook.appevents.u_2.class)) {
                            try {
                                if (!com.facebook.appevents.u_2.d.get()) {
                                    com.facebook.appevents.u_2.a.b();
                                }
                            } catch (final Throwable e1) {
                                crash.CrashShield.handle(com.facebook.appevents.u_2.class, e1);
                            }
                        }
                        final sdkcore.SdkContext sdk = sdkcore.SdkContext.INSTANCE;
                        if (!crash.CrashShield.isDisabled(sdkcore.SdkContext.class)) {
                            try {
                                final Context applicationContext = application.getApplicationContext();
                                // A ContextTask for the application id is always queued here. The
                                // on-device task is queued only when the feature check,
                                // OnDeviceProcessing.isEnabled() and its shield all allow it.
                                sdkcore.SdkContext.getExecutor().execute(new tasks.ContextTask(applicationContext, appId));
                                final com.facebook.internal.s_2 features = com.facebook.internal.s_2.a;
                                if (com.facebook.internal.s_2.c(com.facebook.internal.s_2.b_2.OnDeviceEventProcessing)
                                        && ondevice.OnDeviceProcessing.isEnabled() && !crash.CrashShield.isDisabled(ondevice.OnDeviceProcessing.class)) {
                                    try {
                                        final Context deviceContext = sdkcore.SdkContext.getApplicationContext();
                                        sdkcore.SdkContext.getExecutor().execute(new ondevice.OnDeviceTask(deviceContext, appId));
                                    } catch (final Throwable e1) {
                                        crash.CrashShield.handle(ondevice.OnDeviceProcessing.class, e1);
                                    }
                                }
                            } catch (final Throwable e1) {
                                crash.CrashShield.handle(sdkcore.SdkContext.class, e1);
                            }
                        }
                        autolog.ActivityTracker.startTracking(application, appId);
                    } else {
                        Log.w(autolog.AutoLogger.TAG, "Automatic logging of basic events will not happen, because FacebookSdk.getApplicationContext() returns object that is not instance of android.app.Application. Make sure you call FacebookSdk.sdkInitialize() from Application class and pass application context.");
                    }
                }
                // The status is SUCCESS only when w_2.d holds an entry for applicationId after the
                // calls above, and ERROR otherwise; this step runs whether or not auto logging was
                // enabled.
                com.facebook.internal.w_2.e.set(com.facebook.internal.w_2.d.containsKey(applicationId)
                        ? com.facebook.internal.w_2.a_2.SUCCESS : com.facebook.internal.w_2.a_2.ERROR);
                com.facebook.internal.w_2.a.e();
                return;
            }
            case 8: {
                final com.google.android.exoplayer2.r player = (com.google.android.exoplayer2.r) first;
                final com.google.common.collect.v_2.a_2 builder = (com.google.common.collect.v_2.a_2) second;
                final com.google.android.exoplayer2.source.i_2.b_2 periodId = (com.google.android.exoplayer2.source.i_2.b_2) third;
                player.c.g0(builder.f(), periodId);
                return;
            }
            case 9: {
                final handlers.EventHandler eventHandler = (handlers.EventHandler) first;
                // getClass() rejects a null or mistyped handler first; in every path this case
                // ends in a NullPointerException.
                eventHandler.getClass();
                throw null;
            }
            case 10: {
                final com.google.android.exoplayer2.source.rtsp.g_2.f writer = (com.google.android.exoplayer2.source.rtsp.g_2.f) first;
                final byte[] array = (byte[]) second;
                writer.getClass();
                try {
                    // Write exceptions are caught and not rethrown, so a failed write still
                    // returns normally; this$0.a is touched only when this$0.f is false.
                    writer.a.write(array);
                } catch (final Exception obj) {
                    if (!writer.this$0.f) {
                        writer.this$0.a.getClass();
                    }
                }
                return;
            }
            case 11: {
                final transport.MetricDispatcher dispatcher = (transport.MetricDispatcher) first;
                final GaugeMetric gaugeMetric = (GaugeMetric) second;
                final appstate.ProcessState processState = (appstate.ProcessState) third;
                final logging.Logger logger = transport.MetricDispatcher.logger;
                dispatcher.getClass();
                final PerfMetric.b_2 newBuilder = PerfMetric.newBuilder();
                // copyOnWrite() gives the builder its own instance before setGaugeMetric changes
                // it, as protobuf-lite builders require.
                newBuilder.copyOnWrite();
                ((PerfMetric) newBuilder.instance).setGaugeMetric(gaugeMetric);
                // The builder, not a built PerfMetric, is passed on together with the process
                // state.
                dispatcher.dispatch(newBuilder, processState);
                return;
            }
            case 12:
                SdkProperties.a((IUnityAdsInitializationListener) first, (UnityAds.UnityAdsInitializationError) second, (String) third);
                return;
            default:
                // Reached by any kind outside 0 to 12.
                download.DownloadHandler.handle((download.DownloadHandler) first, (com.vungle.ads.internal.downloader.a_2) second, (download.DownloadCallback) third);
                return;
        }
    }
}
