/*
 * Pages through the newest profiles, sending page, country, age and sort with request code "65".
 * It checks request time, counts as a near-me tab and pops on finish.
 */
package app.profiles;

import app.request.RequestHelper;
import app.request.ServerRequestTask;
import com.brireza.MainActivityFragments.AbstractContactListFragment;

import java.util.HashMap;

public class NewestProfilesFragment extends AbstractContactListFragment
{
    @Override
    public final void fetchPage(int pageId, String country, String age, String sort, String searchText)
    {
        HashMap<String, String> args = new HashMap<String, String>();
        // "" + pageId turns the page number into text, e.g. 3 becomes "3", because the request map
        // holds strings only.
        args.put("pageID", "" + pageId);
        args.put("cntry", country);
        args.put("ager", age);
        args.put("sortby", sort);

        RequestHelper.addRewardParams(this, "65", args);

        new ServerRequestTask(this, args).execute();
    }

    @Override
    public final boolean shouldCheckRequestTime()
    {
        return true;
    }

    @Override
    public final boolean isNearMeTab()
    {
        return true;
    }

    @Override
    public final boolean shouldPopOnFinish()
    {
        return true;
    }

    @Override
    public final String getFragmentName()
    {
        return "NewestProfilesFragment";
    }
}
