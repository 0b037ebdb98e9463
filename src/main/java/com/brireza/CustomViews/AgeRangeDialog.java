/*
 * Dialog with two number pickers for choosing an age range for a SearchFragment. setAges must be
 * called before the view is built, because onViewCreated reads the bounds and start values it
 * stores. Confirm copies the picked range into the fragment's ageFrom and ageTo and refreshes its
 * filter list. Both buttons then dismiss the dialog.
 */
package com.brireza.CustomViews;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import com.brireza.BaseClasses.BaseDialogFragment;
import com.brireza.MainActivityFragments.SearchFragment;
import com.brireza.R;

public class AgeRangeDialog extends BaseDialogFragment {

    private int startAge;
    private int endAge;
    private int maxAge;
    private int minAge;

    private NumberPicker fromPicker;
    private NumberPicker toPicker;
    private SearchFragment searchFragment;

    /**
     * Each start value is clamped on its own: with min 18, max 80, start 10 and end 90, the
     * pickers open at 18 and 80. A start age that lies inside the range but above the end age is
     * kept as is.
     */
    public void setAges(SearchFragment fragment, int max, int min, int startAge, int endAge) {
        this.searchFragment = fragment;
        this.minAge = min;
        this.maxAge = max;
        this.startAge = startAge;
        this.endAge = endAge;

        if (this.startAge > this.maxAge || this.startAge < this.minAge)
            this.startAge = this.minAge;

        if (this.endAge > this.maxAge || this.endAge < this.minAge)
            this.endAge = this.maxAge;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.signup_pref_age_range);

        return inflater.inflate(R.layout.age_range_view, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fromPicker = (NumberPicker) view.findViewById(R.id.from_age_picker);
        toPicker = (NumberPicker) view.findViewById(R.id.to_age_picker);

        // The range is set before setValue because the picker clamps setValue to its current
        // bounds.
        fromPicker.setMaxValue(maxAge);
        fromPicker.setMinValue(minAge);

        toPicker.setMaxValue(maxAge);
        toPicker.setMinValue(minAge);

        fromPicker.setValue(startAge);
        toPicker.setValue(endAge);

        ButtonClickListener listener = new ButtonClickListener();
        ((Button) view.findViewById(R.id.confirm_btn)).setOnClickListener(listener);
        ((Button) view.findViewById(R.id.cancel_btn)).setOnClickListener(listener);
    }

    private final class ButtonClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            if (view.getId() == R.id.confirm_btn) {
                startAge = fromPicker.getValue();
                endAge = toPicker.getValue();

                // The end age must be strictly larger: picking 30 to 30, or 40 to 30, leaves the
                // fragment unchanged, but the dialog still closes. The dialog's own startAge and
                // endAge keep the picked values either way.
                if (searchFragment != null && endAge > startAge) {
                    searchFragment.ageFrom = startAge;
                    searchFragment.ageTo = endAge;
                    ((SearchFragment.FilterAdapter) searchFragment.listView.getAdapter()).notifyDataSetChanged();
                }
            }

            dismiss();
        }
    }
}
