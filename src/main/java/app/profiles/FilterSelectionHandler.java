/*
 * Callback run when an option is picked in a contact list's filter bottom sheet. It shows the
 * option's text on the sheet's target view, stores the matching filter value on the fragment, and
 * may reload the list from page one. The filter to change is found by comparing the target view
 * with the fragment's spinner views by identity. The picked position indexes both the sheet's
 * options and the fragment's value list, so the two lists must line up.
 */
package app.profiles;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.ListSheetDialog;
import app.util.LocationHelper;

import com.brireza.MainActivityFragments.AbstractContactListFragment;

import kotlin.jvm.functions.Function1;

public final class FilterSelectionHandler implements Function1 {
    public final AbstractContactListFragment.BottomSheetClickListener holder;

    @Override
    public final Object invoke(Object obj) {
        AbstractContactListFragment.BottomSheetClickListener bottomSheetClickListener = this.holder;
        // The argument is the picked index boxed as an Integer, and the method always returns
        // null.
        Integer num = (Integer) obj;
        Object option = bottomSheetClickListener.options.get(num.intValue());
        // An option may be a String or a SheetListItemModel. Any other type sets empty text.
        bottomSheetClickListener.targetView.setText(option instanceof String ? (String) option : option instanceof ListSheetDialog.SheetListItemModel ? ((ListSheetDialog.SheetListItemModel) option).getText() : "");
        // Country, age and sort picks are also logged through logEvent, each with its own key. A
        // since pick only stores its value.
        AppCompatTextView appCompatTextView = bottomSheetClickListener.targetView;
        if (appCompatTextView == bottomSheetClickListener.fragment.countrySpinner) {
            bottomSheetClickListener.fragment.countryFilter = bottomSheetClickListener.fragment.countryValues.get(num.intValue());
            AbstractContactListFragment.logEvent(bottomSheetClickListener.fragment, bottomSheetClickListener.fragment.countryFilter, "lcntry");
        } else if (appCompatTextView == bottomSheetClickListener.fragment.ageSpinner) {
            bottomSheetClickListener.fragment.ageFilter = bottomSheetClickListener.fragment.ageValues.get(num.intValue());
            AbstractContactListFragment.logEvent(bottomSheetClickListener.fragment, bottomSheetClickListener.fragment.ageFilter, "lage");
        } else if (appCompatTextView == bottomSheetClickListener.fragment.sortSpinner) {
            String str = bottomSheetClickListener.fragment.sortValues.get(num.intValue());
            // sort option "7" needs the location permission, except for guests
            if (str.equals("7") && !(bottomSheetClickListener.fragment instanceof SearchGuestFragment) && !LocationHelper.hasLocationPermission(bottomSheetClickListener.fragment.getContext())) {
                LocationHelper.requestLocation(99, bottomSheetClickListener.fragment, bottomSheetClickListener.fragment.getActivity(), bottomSheetClickListener.fragment.getContext(), true, true);
            }
            // The sort value is stored whether or not location permission was just asked for.
            bottomSheetClickListener.fragment.sortFilter = bottomSheetClickListener.fragment.sortValues.get(num.intValue());
            AbstractContactListFragment.logEvent(bottomSheetClickListener.fragment, bottomSheetClickListener.fragment.sortFilter, "lsort");
        } else if (appCompatTextView == bottomSheetClickListener.fragment.sinceSpinner) {
            bottomSheetClickListener.fragment.sinceFilter = bottomSheetClickListener.fragment.sinceValues.get(num.intValue());
        }
        // Any pick restarts paging by resetting currentPage to 1 and lastTo to 0.
        bottomSheetClickListener.fragment.currentPage = 1;
        bottomSheetClickListener.fragment.lastTo = 0;
        // The list is cleared and fetched again only when filterCount is above 2 and showSort is
        // set. Otherwise only the counter rises. If filterCount started at 0, the first three
        // picks skip the reload and the fourth one reloads.
        if (bottomSheetClickListener.fragment.filterCount > 2 && bottomSheetClickListener.fragment.showSort) {
            bottomSheetClickListener.fragment.items.clear();
            // A failing adapter refresh is logged, and the page request still goes out.
            try {
                bottomSheetClickListener.fragment.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                androidx.activity.Reports.logListingException(e);
            }
            bottomSheetClickListener.fragment.requestPage(false);
        }
        bottomSheetClickListener.fragment.showSort = true;
        AbstractContactListFragment abstractContactListFragment = bottomSheetClickListener.fragment;
        abstractContactListFragment.filterCount++;
        return null;
    }

    public FilterSelectionHandler(AbstractContactListFragment.BottomSheetClickListener bottomSheetClickListener) {
        this.holder = bottomSheetClickListener;
    }
}
