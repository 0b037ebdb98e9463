/*
 * Click handler that dispatches on kind: kind 0 opens the since filter sheet of a contact list,
 * kind 1 opens the age sheet of a photo gallery, and any other kind submits a report. The argument
 * is an option list for kinds 0 and 1 and the report text otherwise, so callers must pair their
 * objects with the matching kind.
 */
package app.profiles;

import android.view.View;

import com.brireza.MainActivityFragments.AbstractContactListFragment;
import com.brireza.MainActivityFragments.PhotoGalleryFragment;
import com.brireza.activities.ReportActivity;

import java.io.Serializable;
import java.util.ArrayList;

public final class DispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Serializable argument;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AbstractContactListFragment abstractContactListFragment = (AbstractContactListFragment) this.target;
                (abstractContactListFragment.new BottomSheetClickListener<>(abstractContactListFragment.sinceSpinner, (ArrayList) this.argument)).onClick(view);
                return;
            case 1:
                PhotoGalleryFragment photoGalleryFragment = (PhotoGalleryFragment) this.target;
                photoGalleryFragment.new ListBottomSheetClickListener<>(photoGalleryFragment.ageSpinner, (ArrayList) this.argument).onClick(view);
                return;
            default:
                ReportActivity reportActivity = (ReportActivity) this.target;
                String str = (String) this.argument;
                // Sub type 40 uploads the screenshots first (submitReport then sends), and the
                // String argument is not sent; report type 40 sends its comment.
                if (reportActivity.subType == 40 && !reportActivity.type.equalsIgnoreCase("40")) {
                    reportActivity.uploadPhotos("linode_report_bucket");
                    return;
                }
                // Every other case shows the progress dialog before sending the report with the
                // given text.
                reportActivity.showProgressDialog();
                reportActivity.sendReport(str);
                return;
        }
    }

    public DispatchClickListener(Object obj, Serializable serializable, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = serializable;
    }
}
