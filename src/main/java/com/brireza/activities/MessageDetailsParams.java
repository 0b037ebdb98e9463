/*
 * Groups what a link action needs from the message details screen: the activity, its chat adapter
 * and the two flags skipLinkWarning and trustedSender. All four are fixed at construction.
 */
package com.brireza.activities;

import app.util.ClickableLinkMethod;

public final class MessageDetailsParams implements ClickableLinkMethod.LinkActionListener {
    public final MessageDetailsActivity activity;
    public final MessageDetailsActivity.ChatAdapter listAdapter;
    public final boolean skipLinkWarning;
    public final boolean trustedSender;

    public MessageDetailsParams(MessageDetailsActivity activity, boolean skipLinkWarning, boolean trustedSender, MessageDetailsActivity.ChatAdapter listAdapter) {
        this.activity = activity;
        this.skipLinkWarning = skipLinkWarning;
        this.trustedSender = trustedSender;
        this.listAdapter = listAdapter;
    }
}
