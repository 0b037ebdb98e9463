// Stands for FCM's RemoteMessage (obfuscated pd.n_2), built from the message's data bundle: field a =
// the bundle, b = the data map its reader caches, getSentTime() from "google.sent_time".
package pd;

import android.os.Bundle;

import androidx.collection.ArrayMap;

public final class n_2 {
    public final Bundle a;
    public ArrayMap<String, String> b;

    public n_2(Bundle bundle) {
        this.a = bundle;
    }

    public long getSentTime() {
        Object sent = a.get("google.sent_time");
        if (sent instanceof Long) {
            return (Long) sent;
        }
        try {
            return sent instanceof String ? Long.parseLong((String) sent) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
