package listeners;

import android.view.View;

import app.request.RequestHelper;
import app.request.ServerRequestTask;

import com.brireza.CustomDataHolders.RequestType;
import com.brireza.activities.PhotosEditActivity;

import java.util.HashMap;

/**
 * Confirm button of the delete-photo dialog: asks the server to delete the photo.
 */
public final class DeleteSnapListener implements View.OnClickListener {
    public final PhotosEditActivity activity;
    public final int snapId;

    public DeleteSnapListener(PhotosEditActivity activity, int snapId) {
        this.activity = activity;
        this.snapId = snapId;
    }

    @Override
    public final void onClick(View view) {
        activity.showProgressDialog();
        HashMap<String, String> request = new HashMap<>();
        request.put("id", "" + snapId);
        RequestHelper.addAuthParams(activity, request, "51");
        new ServerRequestTask(request, activity, RequestType.DELETE_SNAP).execute();
    }
}
