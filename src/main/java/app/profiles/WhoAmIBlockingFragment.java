/*
 * Lists the users this account has blocked and lets each be removed from the block list. Each
 * fetch sends only the page number with code "210"; hiding a row sends an unblock request.
 */
package app.profiles;

import com.turkiye.turkiye.R;

import com.brireza.CustomDataHolders.RequestType;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import com.brireza.Data.Contact;
import com.brireza.MainActivityFragments.AbstractContactListFragment;

import java.util.HashMap;

public class WhoAmIBlockingFragment extends AbstractContactListFragment {
    @Override
    public final void fetchPage(int pageId, String country, String age, String sort, String searchText) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("pageID", "" + pageId);

        RequestHelper.addRewardParams(this, "210", args);

        new ServerRequestTask(this, args).execute();
    }

    @Override
    public final String getFragmentName() {
        return "WhoAmIBlockingFragment";
    }

    @Override
    public final void hideUser(Contact user) {
        // Hiding a row here unblocks the contact, sending its id with code "71" and the
        // UNBLOCK_USER type.
        RequestHelper.sendRequest(
                this, user.contactId, "71", RequestType.UNBLOCK_USER, false
        );
    }

    @Override
    public final String getHideText() {
        // The hide action is labeled with the delete string, since removing a row here is shown as
        // a delete.
        return getResources().getText(R.string.action_delete).toString();
    }

    @Override
    public final String getEmptyMessage() {
        return getString(R.string.no_blocked_users);
    }
}
