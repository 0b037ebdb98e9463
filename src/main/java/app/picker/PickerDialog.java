package app.picker;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import functional.ActionCallback;

import com.brireza.activities.MessageDetailsActivity;
import com.turkiye.turkiye.R;

import dialogs.PickerSource;

/**
 * Asks where a photo comes from: the camera or the gallery, plus Facebook when the
 * "showSocialIcons" argument is true. The choice goes to pickAction; made again by the fragment
 * manager (the phone turned, the app restored), to the chat's own PickerSource.
 */
public final class PickerDialog extends DialogFragment {
    public static final int DEFAULT_INT = 0;
    public ActionCallback pickAction;

    public PickerDialog() {
    }

    public PickerDialog(ActionCallback pickAction) {
        this.pickAction = pickAction;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (pickAction == null) {
            pickAction = new PickerSource((MessageDetailsActivity) requireActivity());
        }
        boolean social = getArguments() != null && getArguments().getBoolean("showSocialIcons", false);
        final PickSource[] sources = social
                ? new PickSource[]{PickSource.CAMERA, PickSource.GALLERY, PickSource.FACEBOOK}
                : new PickSource[]{PickSource.CAMERA, PickSource.GALLERY};
        String[] labels = new String[sources.length];
        labels[0] = getString(R.string.camera);
        labels[1] = getString(R.string.photo_gallery);
        if (social) {
            labels[2] = "Facebook";
        }
        return new AlertDialog.Builder(requireContext())
                .setItems(labels, (dialog, which) -> pickAction.invoke(sources[which]))
                .create();
    }
}
