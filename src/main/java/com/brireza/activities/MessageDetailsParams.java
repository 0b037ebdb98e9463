package com.brireza.activities;

import app.util.ClickableLinkMethod;

/**
 * Bundles the activity and adapter that link actions work on. ConfirmUrlAction reads both fields.
 */
public final class MessageDetailsParams implements ClickableLinkMethod.LinkActionListener {
    public final MessageDetailsActivity activity;
    public final MessageDetailsActivity.ChatAdapter listAdapter;
    public final boolean showHeader;
    public final boolean enableTranscript;

    public MessageDetailsParams(MessageDetailsActivity activity, boolean enableTranscript, boolean showHeader, MessageDetailsActivity.ChatAdapter listAdapter) {
        this.activity = activity;
        this.enableTranscript = enableTranscript;
        this.showHeader = showHeader;
        this.listAdapter = listAdapter;
    }
}
