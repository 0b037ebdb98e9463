// Stand-in for Firebase Analytics FirebaseAnalytics: events, user id and user properties go to the log.
// Field a and its zza/zzb/zzd are the names app/util callers use for logEvent, setUserProperty and setUserId.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    public static FirebaseAnalytics instance;

    public final Recorder a = new Recorder();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        a.zza(name, params);
    }

    public void setUserId(String id) {
        a.zzd(id);
    }

    public void setUserProperty(String name, String value) {
        a.zzb(name, value);
    }

    public static final class Recorder {

        public void zza(String name, Bundle params) {
            Log.i("FirebaseAnalytics", "event " + name + (params == null ? "" : " " + params));
        }

        public void zzb(String name, String value) {
            Log.i("FirebaseAnalytics", "user property " + name + "=" + value);
        }

        public void zzd(String id) {
            Log.i("FirebaseAnalytics", "user id " + id);
        }
    }
}
