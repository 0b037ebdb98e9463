/*
 * Applies the result of a background load to the message details screen. It takes the loaded
 * conversation and user only when both exist, then builds a chat adapter over the conversation's
 * display items and attaches it to the list. After that it loads messages, binds the user and
 * scrolls to the end. messageList and userProfile come from the parent task.
 */
package com.brireza.activities;

import java.util.ArrayList;

import app.chat.ChatMessageList;
import app.chat.UserProfile;

import app.tasks.LoadTask;

public final class DetailsLoadTask extends LoadTask {
    public final MessageDetailsActivity activity;

    public DetailsLoadTask(final MessageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // take over the loaded data only when both parts are present
        if (messageList != null && userProfile != null) {
            activity.conversation = (ChatMessageList) messageList;
            activity.user = (UserProfile) userProfile;
        }

        // If the load returned nothing, this uses the activity's existing conversation, so that
        // conversation must already be set.
        activity.adapter = activity.new ChatAdapter(activity, (ArrayList) activity.conversation.displayItems);
        activity.messageDetailsList.setAdapter(activity.adapter);
        MessageDetailsActivity.loadMessages(activity);

        if (activity.user != null && activity.conversation != null) {
            activity.bindUser();
        }
        activity.scrollToBottom();
    }

}
