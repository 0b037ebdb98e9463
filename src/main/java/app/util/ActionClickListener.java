/*
 * Click handler whose action code picks the screen to open. 0 starts the system
 * application-details settings for this app's package. Any other value starts a VIEW intent on the
 * URI stored under "playstore_link" in the default "sharedPreference" file, because a null prefs
 * name selects that file.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Context context;

    public ActionClickListener(Context context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                context.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", context.getPackageName(), null)));
                return;
            default:
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(PrefsUtil.getString(context, "playstore_link", null))));
                return;
        }
    }
}
