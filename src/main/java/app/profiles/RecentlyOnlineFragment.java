/*
 * Pages through recently online profiles. Once filters are ready it first asks for the device
 * location, then each fetch sends page, country, age and sort with request code "64". It checks
 * request time, counts as a near-me tab and pops on finish.
 */
package app.profiles;

import app.request.RequestHelper;
import app.request.ServerRequestTask;
import app.util.LocationHelper;
import com.brireza.MainActivityFragments.AbstractContactListFragment;

import java.util.HashMap;

public class RecentlyOnlineFragment extends AbstractContactListFragment {
    @Override
    public final void onFiltersReady() {
        // Starts a location request through LocationHelper, passing this fragment plus its
        // activity and context. getActivity must be non-null here, so filters should only become
        // ready while the fragment is attached.
        LocationHelper.requestLocation(99, this, getActivity(), getContext(), false, true);
    }

    @Override
    public final void fetchPage(int pageId, String country, String age, String sort, String searchText) {
        HashMap<String, String> args = new HashMap<String, String>();
        // Search text is not sent for this list.
        args.put("pageID", "" + pageId);
        args.put("cntry", country);
        args.put("ager", age);
        args.put("sortby", sort);

        RequestHelper.addRewardParams(this, "64", args);

        new ServerRequestTask(this, args).execute();
    }

    @Override
    public final boolean shouldCheckRequestTime() {
        return true;
    }

    @Override
    public final boolean isNearMeTab() {
        return true;
    }

    @Override
    public final boolean shouldPopOnFinish() {
        return true;
    }

    @Override
    public final String getFragmentName() {
        return "RecentlyOnlineFragment";
    }
}
