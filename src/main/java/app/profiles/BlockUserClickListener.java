/*
 * Sends the block-user server request for one contact when a dialog's confirm button is pressed,
 * passing the owning list fragment along as the request's context.
 */
package app.profiles;

import android.view.View;

import com.brireza.CustomDataHolders.RequestType;

import app.request.RequestHelper;

import com.brireza.MainActivityFragments.AbstractContactListFragment;

import com.brireza.Data.Contact;

public final class BlockUserClickListener implements View.OnClickListener {
    public final AbstractContactListFragment fragment;
    public final Contact user;

    @Override
    public final void onClick(View view) {
        // The contact id, code "70" and RequestType.BLOCK_USER go to RequestHelper, and the last
        // false is passed as is.
        RequestHelper.sendRequest(this.fragment, this.user.contactId, "70", RequestType.BLOCK_USER, false);
    }

    public BlockUserClickListener(AbstractContactListFragment fragment, Contact user) {
        this.fragment = fragment;
        this.user = user;
    }
}
