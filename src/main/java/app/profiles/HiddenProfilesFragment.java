/*
 * Lists profiles the user has hidden, one page per server request, and lets each one be unhidden.
 * It has no search filter, and the country, age, sort and search values passed to fetchPage are
 * ignored.
 */
package app.profiles;

import com.turkiye.turkiye.R;

import app.request.RequestHelper;
import app.request.ServerRequestTask;
import com.brireza.Data.Contact;
import com.brireza.MainActivityFragments.AbstractContactListFragment;

import java.util.HashMap;

public class HiddenProfilesFragment extends AbstractContactListFragment {
    @Override
    public final boolean hasSearchFilter() {
        return false;
    }

    @Override
    public final void fetchPage(int pageId, String country, String age, String sort, String searchText) {
        HashMap<String, String> args = new HashMap<String, String>();
        // Only the page number is sent; the filter arguments are dropped.
        args.put("pageID", String.valueOf(pageId));

        RequestHelper.addRewardParams(this, "803", args);

        new ServerRequestTask(this, args).execute();
    }

    @Override
    public final String getFragmentName() {
        return "HiddenProfilesFragment";
    }

    @Override
    public final String getEmptyMessage() {
        return getString(R.string.hidden_profiles_empty);
    }

    @Override
    public final void hideUser(Contact user) {
        // In this list, "hide" undoes an earlier hide by asking the server to unhide the contact
        // by its id.
        RequestHelper.unhideUser(this, user.contactId);
    }
}
