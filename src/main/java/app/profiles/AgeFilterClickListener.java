package app.profiles;

import android.view.View;

import com.brireza.MainActivityFragments.AbstractContactListFragment;

import java.util.ArrayList;

/**
 * Opens the age bottom sheet of a member list. Kind 0 is the only kind.
 */
public final class AgeFilterClickListener implements View.OnClickListener {
    public final AbstractContactListFragment fragment;
    public final ArrayList<String> names;
    public final int kind;

    public AgeFilterClickListener(AbstractContactListFragment fragment, ArrayList<String> names, int kind) {
        this.fragment = fragment;
        this.names = names;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        fragment.new BottomSheetClickListener<>(fragment.ageSpinner, names).onClick(view);
    }
}
