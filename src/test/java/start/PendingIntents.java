// Stand-in part: the phone's pending intents. With FLAG_UPDATE_CURRENT Android replaces the kept intent's extras
// with the new intent's; Robolectric's clears a copy of them and merges, so an extra the new intent lacks stays.
package start;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPendingIntent;

@Implements(PendingIntent.class)
public class PendingIntents extends ShadowPendingIntent {
    @Implementation
    protected static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        PendingIntent kept = ShadowPendingIntent.getActivity(context, requestCode, intent, flags);
        if ((flags & PendingIntent.FLAG_UPDATE_CURRENT) != 0) {
            ((ShadowPendingIntent) Shadow.extract(kept)).getSavedIntent().replaceExtras(intent);
        }
        return kept;
    }
}
