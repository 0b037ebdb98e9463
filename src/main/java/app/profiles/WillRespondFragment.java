/*
 * Pages through the will-respond list by page number only, with code "211". Its menu has a help
 * entry that shows an explanatory dialog. The tab checks request time and pops on finish.
 */
package app.profiles;

import android.content.Intent;
import android.view.MenuItem;

import com.turkiye.turkiye.R;

import app.request.RequestHelper;
import app.request.ServerRequestTask;
import app.util.DialogUtils;
import com.brireza.MainActivityFragments.AbstractContactListFragment;

import java.util.HashMap;

public class WillRespondFragment extends AbstractContactListFragment {
    @Override
    public final void fetchPage(int pageId, String country, String age, String sort, String searchText) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("pageID", "" + pageId);

        RequestHelper.addRewardParams(this, "211", args);

        new ServerRequestTask(this, args).execute();
    }

    @Override
    public final String getFragmentName() {
        return "WillRespondFragment";
    }

    @Override
    public final int getMenuResId() {
        return R.menu.will_respond_menu;
    }

    @Override
    public final boolean shouldPopOnFinish() {
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The help item shows an info dialog with the label text and reports the item as
            // handled, so the base class never sees it.
            if (item.getItemId() == R.id.action_will_respond_help) {
                DialogUtils.showInfo(getContext(), getString(R.string.will_respond_label));
                return true;
            }
        } catch (Exception ex) {
            // A failure showing the dialog is logged and the item falls through to the base class
            // instead of being consumed.
            androidx.activity.Reports.logViewException(ex);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean shouldCheckRequestTime() {
        // Like the other timed lists, this asks the base class to check request timing before
        // loading.
        return true;
    }
}
