package dialogs;

import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.brireza.MainActivityFragments.SearchFragment;
import com.turkiye.turkiye.R;

/**
 * State of the search screen's age-range picker dialog: the bounds, the preselected ages and the
 * two pickers. The fragment fills the fields before the dialog is shown.
 */
public final class AgeRangeDialogHelper {
    public AlertDialog dialog;
    public SearchFragment fragment;
    public int fromAge, toAge;
    public int minAge, maxAge;
    public NumberPicker fromPicker, toPicker;

    /**
     * OK applies the range when the end is strictly greater than the start and redraws the filter
     * list; equal or reversed ages are dropped. Either button then closes the dialog.
     */
    public final class ButtonClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            if (view.getId() == R.id.ok_btn) {
                fromAge = fromPicker.getValue();
                toAge = toPicker.getValue();
                if (toAge > fromAge) {
                    fragment.ageFrom = fromAge;
                    fragment.ageTo = toAge;
                    ((SearchFragment.FilterAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
                }
            }
            dialog.dismiss();
        }
    }
}
