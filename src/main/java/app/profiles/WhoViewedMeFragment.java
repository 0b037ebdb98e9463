/*
 * Lists people who viewed this user's profile, paging with page and country under code "61". Its
 * menu swaps in the who-I-viewed list and retitles the bar. The empty message is formatted through
 * HtmlUtils, and the tab checks request time and pops on finish. It is flagged as a new-view tab
 * but not as a near-me tab.
 */
package app.profiles;

import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import com.brireza.activities.MainActivity;
import com.turkiye.turkiye.R;

import app.text.HtmlUtils;

import app.request.RequestHelper;
import app.request.ServerRequestTask;
import com.brireza.MainActivityFragments.AbstractContactListFragment;

import java.util.HashMap;

public class WhoViewedMeFragment extends AbstractContactListFragment
{
    @Override
    public final void fetchPage(int pageId, String country, String age, String sort, String searchText)
    {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("pageID", "" + pageId);
        // Only country joins the page number; age, sort and search text are not sent.
        args.put("cntry", country);

        RequestHelper.addRewardParams(this, "61", args);

        new ServerRequestTask(this, args).execute();
    }

    @Override
    public final String getFragmentName()
    {
        return "WhoViewedMeFragment";
    }

    @Override
    public final String getEmptyMessage()
    {
        // The empty-list string goes through HtmlUtils with the activity, so the fragment must be
        // attached when it is shown.
        return HtmlUtils.formatMessage(getActivity(), getString(R.string.no_views_list));
    }

    @Override
    public final boolean shouldCheckRequestTime()
    {
        return true;
    }

    @Override
    public final boolean shouldPopOnFinish()
    {
        return true;
    }

    @Override
    public final int getMenuResId()
    {
        return R.menu.who_viewed_me_menu;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_who_i_viewed)
        {
            // go to who i viewed list
            MainActivity mainActivity = getMainActivity();
            FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Replaces whatever sits in the container with a fresh who-I-viewed list. No
            // back-stack entry is added, so Back does not return to this list.
            transaction.replace(R.id.container, new WhoIViewedFragment());
            // commit schedules the swap asynchronously, so the bar title below is set before the
            // new fragment is actually shown.
            transaction.commit();

            mainActivity.setBarTitle(mainActivity.getString(R.string.who_i_viewed));
        }

        // The base class still receives the item after the swap, whether or not it matched.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean isNearMeTab()
    {
        return false;
    }

    @Override
    public final boolean isNewViewTab()
    {
        return true;
    }

}
