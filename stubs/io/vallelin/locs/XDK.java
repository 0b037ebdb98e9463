// Stands for the XDK location-data SDK (legacy caller): a plain stand-in; init starts no collection.
package io.vallelin.locs;

import android.content.Context;

public final class XDK {
    public static void init(Context context) {
    }
}
