// Stand-in for the Facebook SDK MessageDialog under the name app/util/AppUtils uses: hands the link to the system share sheet.
package app.facebook.dialog;

import android.app.Activity;
import android.content.Intent;

import app.facebook.model.LinkShareContent;

public final class MessengerShareDialog {
    public final Activity activity;

    public MessengerShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(LinkShareContent content) {
        share(activity, content);
    }

    public static void share(Activity activity, LinkShareContent content) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, String.valueOf(content.contentUrl));
        activity.startActivity(Intent.createChooser(send, null));
    }
}
