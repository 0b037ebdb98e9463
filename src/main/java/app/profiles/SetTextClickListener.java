/*
 * Click handler with two kinds: kind 0 opens a contact list's age filter sheet with the given
 * option list, and any other kind puts the given string into a registration screen's email field.
 */
package app.profiles;

import android.view.View;

import com.brireza.MainActivityFragments.AbstractContactListFragment;
import com.brireza.activities.RegisterActivity;

import java.io.Serializable;
import java.util.ArrayList;

public final class SetTextClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Serializable argument;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AbstractContactListFragment abstractContactListFragment = (AbstractContactListFragment) this.target;
                (abstractContactListFragment.new BottomSheetClickListener<>(abstractContactListFragment.ageSpinner, (ArrayList) this.argument)).onClick(view);
                return;
            default:
                ((RegisterActivity) this.target).emailEditText.setText((String) this.argument);
                return;
        }
    }

    public SetTextClickListener(Object obj, Serializable serializable, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = serializable;
    }
}
