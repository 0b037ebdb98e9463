/*
 * Forwards a click on one list row to the owning adapter's onItemClick with the position fixed at
 * construction, so each row needs its own instance.
 */
package app.util;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    public final ListSheetDialog.ListAdapter owner;
    public final int position;

    public PositionClickListener(ListSheetDialog.ListAdapter listAdapter, int position) {
        this.owner = listAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.owner.onItemClick.invoke(position);
    }
}
