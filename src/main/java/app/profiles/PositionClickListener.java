/*
 * Click handler that holds a row position. Kind 0 asks a contact list's adapter to redraw that
 * row, and any other kind reports the position as the choice of an alert selection adapter. The
 * target is cast according to kind.
 */
package app.profiles;

import android.view.View;

import com.brireza.MainActivityFragments.AbstractContactListFragment;

import com.brireza.activities.RegisterSecondStepActivity;

public final class PositionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final int position;

    /**
     * Argument order is position, kind, target, unlike the sibling listeners, which take the
     * target first and the kind last.
     */
    public PositionClickListener(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AbstractContactListFragment abstractContactListFragment = (AbstractContactListFragment) this.target;
                // notifyItemChanged makes the list rebind the row at this position so it is drawn
                // afresh.
                abstractContactListFragment.adapter.notifyItemChanged(this.position);
                return;
            default:
                RegisterSecondStepActivity.AlertSelectionAdapter alertSelectionAdapter = (RegisterSecondStepActivity.AlertSelectionAdapter) this.target;
                int i = this.position;
                int noneIndex = RegisterSecondStepActivity.AlertSelectionAdapter.ADAPTER_INDEX_NONE;
                alertSelectionAdapter.choiceListener.onChoice(i);
                return;
        }
    }
}
