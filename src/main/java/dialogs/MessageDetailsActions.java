package dialogs;

import android.view.View;

import app.request.RequestHelper;

import com.brireza.activities.MessageDetailsActivity;

/**
 * Click actions of the chat screen chosen by actionId: 0 confirms deleting the conversation,
 * 1 is a tap on the action bar header.
 */
public final class MessageDetailsActions implements View.OnClickListener {
    public final MessageDetailsActivity activity;
    public final int actionId;

    public MessageDetailsActions(MessageDetailsActivity activity, int i) {
        this.activity = activity;
        this.actionId = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                // the answer (DELETE_MESSAGE) removes the stored copy and closes the screen
                activity.showProgressDialog();
                RequestHelper.deleteMessage(activity, String.valueOf(activity.user.id), false);
                break;
            case 1:
                activity.openUserProfile();
                break;
            default:
                break;
        }
    }
}
