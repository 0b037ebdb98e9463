/*
 * Lists profiles this user has viewed, fetching only by page with code "66". It adds a menu whose
 * entry jumps to the who-viewed-me list, checks request time and pops on finish.
 */
package app.profiles;

import android.view.MenuItem;

import com.turkiye.turkiye.R;

import app.request.RequestHelper;
import app.request.ServerRequestTask;
import com.brireza.MainActivityFragments.AbstractContactListFragment;

import java.util.HashMap;

public class WhoIViewedFragment extends AbstractContactListFragment {
    @Override
    public final void fetchPage(int pageId, String country, String age, String sort, String searchText) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("pageID", "" + pageId);

        RequestHelper.addRewardParams(this, "66", args);

        new ServerRequestTask(this, args).execute();
    }

    @Override
    public final boolean shouldCheckRequestTime() {
        return true;
    }

    @Override
    public final boolean shouldPopOnFinish() {
        return true;
    }

    @Override
    public final String getFragmentName() {
        return "WhoIViewedFragment";
    }

    @Override
    public final int getMenuResId() {
        return R.menu.who_i_viewed_menu;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_who_viewed_me) {
            // The switch goes through the main activity; getMainActivity must return a live
            // activity here.
            getMainActivity().showWhoViewedMe();
        }

        // Falls through to the base class even after handling the item, so the base still sees
        // every selection.
        return super.onOptionsItemSelected(item);
    }
}
