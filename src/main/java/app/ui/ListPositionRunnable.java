package app.ui;

import com.brireza.activities.SelectionListActivity;

/**
 * Posted once the selection list is laid out: scrolls it to the selected option, if any.
 */
public final class ListPositionRunnable implements Runnable {
    public final SelectionListActivity activity;

    public ListPositionRunnable(SelectionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.selectedIndex >= 0) {
            activity.listView.setSelection(activity.selectedIndex);
        }
    }
}
