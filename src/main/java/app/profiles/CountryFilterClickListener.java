package app.profiles;

import android.view.View;

import com.brireza.MainActivityFragments.AbstractContactListFragment;

import java.util.ArrayList;

/**
 * Opens the country bottom sheet of a member list. Kind 0 is the only kind.
 */
public final class CountryFilterClickListener implements View.OnClickListener {
    public final AbstractContactListFragment fragment;
    public final ArrayList<String> names;
    public final int kind;

    public CountryFilterClickListener(AbstractContactListFragment fragment, ArrayList<String> names, int kind) {
        this.fragment = fragment;
        this.names = names;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        fragment.new BottomSheetClickListener<>(fragment.countrySpinner, names).onClick(view);
    }
}
