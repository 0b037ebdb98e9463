package com.brireza.activities;

import app.chat.ChatMessage;

/**
 * One tick of the typing indicator: the label gets one to three dots in turn, then the next tick
 * is posted 400 ms later while the indicator shows.
 */
public final class TypingAnimation implements Runnable {
    public final MessageDetailsActivity activity;

    public TypingAnimation(MessageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.typingHandler == null) {
            return;
        }
        activity.typingDots = activity.typingDots % 3 + 1;
        ChatMessage typingItem = activity.conversation.findTypingMessage();
        if (typingItem != null) {
            StringBuilder text = new StringBuilder(activity.typingLabel);
            for (int i = 0; i < activity.typingDots; i++) {
                text.append('.');
            }
            typingItem.text = text.toString();
            activity.adapter.notifyDataSetChanged();
        }
        activity.typingHandler.postDelayed(this, 400L);
    }
}
