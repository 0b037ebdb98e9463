// Stand-in for Firebase Perf FirebasePerfUrlConnection: instrument hands back the same connection, unmeasured.
package com.google.firebase.perf.network;

import java.net.URLConnection;

public final class FirebasePerfUrlConnection {

    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
