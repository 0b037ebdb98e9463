/*
 * Pages through nearby profiles. Each fetch sends page, age, sort and search text with request
 * code "68"; country is left out. The tab checks request time and pops on finish.
 */
package app.profiles;

import android.content.Intent;

import app.request.RequestHelper;
import app.request.ServerRequestTask;
import com.brireza.MainActivityFragments.AbstractContactListFragment;

import java.util.HashMap;

public class NearMeFragment extends AbstractContactListFragment {
    @Override
    public final void fetchPage(int pageId, String country, String age, String sort, String searchText) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("pageID", "" + pageId);
        args.put("ager", age);
        args.put("sortby", sort);
        // The search text goes out under "ca"; no nearby-specific location value is added here.
        args.put("ca", searchText);

        RequestHelper.addRewardParams(this, "68", args);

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
        return "NearMeFragment";
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; the override adds no handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
