/*
 * Pushes an option picked in a list bottom sheet back into the photo gallery screen. The callback
 * reads the tapped index, copies that entry's text onto the spinner the sheet was opened for, and
 * stores the matching id as the gallery's country, age or sort filter. It then drops the loaded
 * users, resets paging and loads photos again from the start.
 */
package app.profiles;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.ListSheetDialog;
import com.brireza.MainActivityFragments.PhotoGalleryFragment;

public final class FilterSelectionHandler2 implements kotlin.jvm.functions.Function1 {
    public final PhotoGalleryFragment.ListBottomSheetClickListener state;

    public FilterSelectionHandler2(PhotoGalleryFragment.ListBottomSheetClickListener state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object p0) {
        PhotoGalleryFragment.ListBottomSheetClickListener f = this.state;
        Integer i = (Integer) p0;
        AppCompatTextView spinner = f.spinner;
        // The same index is used for the label list and for the chosen id list below, so each
        // spinner's items and id list must stay in the same order and size.
        Object item = f.items.get(i);
        // Items that are neither a String nor a SheetListItemModel show an empty label.
        String str = item instanceof String ? (String)item : (item instanceof ListSheetDialog.SheetListItemModel ? ((ListSheetDialog.SheetListItemModel)item).getText() : "");

        spinner.setText(str);

        PhotoGalleryFragment adapter = f.fragment;
        // Spinners are matched by reference. A spinner that matches none of the three still gets
        // its label updated and still triggers the reload.
        if (spinner == adapter.countriesSpinner) {
            adapter.selectedCountry = adapter.countryIds.get(i);
        } else if (spinner == adapter.ageSpinner) {
            adapter.selectedAge = adapter.ageIds.get(i);
        } else if (spinner == adapter.sortBySpinner) {
            adapter.selectedSort = adapter.sortIds.get(i);
        }

        // Paging goes back to page 1 and the user list is emptied so the next load shows only
        // results for the new filter.
        adapter.currentPage = 1;
        adapter.lastTo = 0;
        adapter.users.clear();

        try {
            // The adapter is told the list emptied before the reload starts; a failure here is
            // only logged, so loading still goes ahead.
            adapter.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            androidx.activity.Reports.logListingException(e);
        }

        adapter.loadPhotos(false);
        // Function1 needs a return value; the caller gets nothing useful from it.
        return null;
    }
}
