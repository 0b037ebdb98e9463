package listener;

import android.graphics.Bitmap;
import android.view.View;

import app.chat.ChatMessage;
import app.model.MessageType;
import app.ui.ChatItem;
import app.ui.ChatUiListener;
import app.util.PrefsUtil;

import com.brireza.activities.ShareActivity;

/**
 * Send in the share screen's action bar: the shared images are uploaded first, then sent as one
 * image message to the chosen recipients. Nothing happens while no recipient is chosen.
 */
public final class ShareSendListener implements View.OnClickListener, ChatUiListener {
    public final ShareActivity activity;

    public ShareSendListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.selectedRecipients == null || activity.selectedRecipients.isEmpty()
                || activity.bitmaps == null || activity.bitmaps.isEmpty()) {
            return;
        }
        activity.showProgressDialog();
        Bitmap[] bitmaps = (Bitmap[]) activity.bitmaps.toArray(new Bitmap[0]);
        String userId = PrefsUtil.getString(activity, "userid", "session_Prefs");
        String[] paths = new String[bitmaps.length];
        for (int i = 0; i < bitmaps.length; i++) {
            // the same names as the chat screen: user id, "/", time plus i * 20, ".jpg"
            paths[i] = userId + "/" + (System.currentTimeMillis() + i * 20) + ".jpg";
        }
        ChatMessage item = activity.messageList.createPendingMessage(activity, "", MessageType.IMAGE_MSG, paths, 0, false);
        item.startUpload(this, activity, bitmaps);
    }

    @Override
    public final void onImageUploadPending() {
        // the other images are still uploading; the progress dialog stays up
    }

    @Override
    public final void onImagesUploaded(ChatItem item) {
        activity.onSendClicked(item);
    }

    @Override
    public final void onImagesFailed(ChatItem item) {
        activity.dismissProgress();
    }
}
