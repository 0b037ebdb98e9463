/*
 * A Runnable that notifies the MessagesFragment2 adapter that its data changed and then reloads
 * inbox page 1, in that order.
 */
package com.brireza.MainActivityFragments;

public final class ProfileEditRefreshTask implements Runnable {
    public final MessagesFragment2 fragment;

    public ProfileEditRefreshTask(MessagesFragment2 messagesFragment2) {
        this.fragment = messagesFragment2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MessagesFragment2 messagesFragment2 = this.fragment;
        messagesFragment2.adapter.notifyDataSetChanged();
        messagesFragment2.loadInboxPage(1);
    }
}
