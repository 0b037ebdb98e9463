/*
 * Lists profiles for a guest search using only the page and sort order, with request code "69".
 * Tapping a profile closes the hosting activity instead of opening the profile.
 */
package app.profiles;

import app.request.RequestHelper;
import app.request.ServerRequestTask;
import com.brireza.MainActivityFragments.AbstractContactListFragment;

import java.util.HashMap;

public class SearchGuestFragment extends AbstractContactListFragment {
    @Override
    public final void fetchPage(int pageId, String country, String age, String sort, String searchText) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("pageID", "" + pageId);
        // Country, age and search text are ignored; only the sort order goes out.
        args.put("sortby", sort);

        RequestHelper.addRewardParams(this, "69", args);

        new ServerRequestTask(this, args).execute();
    }

    @Override
    public final String getFragmentName() {
        return "SearchGuestFragment";
    }

    @Override
    public final boolean isNearMeTab() {
        return true;
    }

    @Override
    public final boolean shouldPopOnFinish() {
        return false;
    }

    @Override
    public final boolean shouldShowAds() {
        return false;
    }

    @Override
    public final boolean isNewViewTab() {
        return true;
    }

    @Override
    public final void openUserProfile(long userId, String name) {
        // The id and name are unused; the activity just finishes, so getActivity must not be null
        // when a profile is tapped.
        getActivity().finish();
    }

    @Override
    public final String getSavedFilter(String filterName) {
        // Every filter name gets the same fixed saved value, whatever was chosen before.
        return "7";
    }
}
