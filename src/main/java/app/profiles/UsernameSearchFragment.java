/*
 * Looks up users by the name stored in username, paging with pageID and signing the request with
 * auth params under code "353".
 */
package app.profiles;

import com.turkiye.turkiye.R;

import app.request.RequestHelper;
import app.request.ServerRequestTask;
import com.brireza.MainActivityFragments.AbstractContactListFragment;

import java.util.HashMap;

public class UsernameSearchFragment extends AbstractContactListFragment
{
    /**
     * Must be set before the first fetch, or the request goes out with that empty value.
     */
    public String username;

    @Override
    public final void fetchPage(int pageId, String country, String age, String sort, String searchText)
    {
        HashMap<String, String> args = androidx.activity.RequestParams.of("uname", username);
        args.put("pageID", "" + pageId);

        // Unlike the other lists, this one adds auth params from the context, so it needs an
        // attached fragment.
        RequestHelper.addAuthParams(getContext(), args, "353");

        new ServerRequestTask(this, args).execute();
    }

    @Override
    public final String getFragmentName()
    {
        return "UsernameSearchFragment";
    }

    @Override
    public final String getEmptyMessage()
    {
        return getString(R.string.no_search_results);
    }

}
