/*
 * Animates a typing indicator in the message details list. Each run either resets or extends the
 * typing message's text, advances a dot counter held by the activity, refreshes the adapter and
 * reposts itself on the activity's handler after 400 ms. It stops reposting once the conversation
 * has no typing message.
 */
package com.brireza.activities;

import android.widget.AbsListView;

import app.chat.ChatMessage;

public final class TranscriptDotsTicker implements Runnable {
    public final MessageDetailsActivity activity;

    public TranscriptDotsTicker(MessageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ChatMessage transcriptMessage = activity.conversation.findTypingMessage();

        if (transcriptMessage == null) {
            return;
        }
        // animate the typing indicator by appending dots, restarting after eight steps
        if (activity.typingDots == 0) {
            transcriptMessage.text = activity.typingLabel;
        } else {
            transcriptMessage.text += ".";
        }

        // The counter cycles from 0 to 7. At 0 the label is restored, and steps 1 to 7 each add
        // one dot, so the longest text is the label followed by seven dots.
        if (++activity.typingDots == 8) {
            activity.typingDots = 0;
        }
        activity.messageDetailsList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        activity.adapter.notifyDataSetChanged();
        activity.typingHandler.postDelayed(this, 400);
    }
}
