package app.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.dialogs.ClickActionHandler;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.turkiye.turkiye.R;

import functional.ActionCallback;

/**
 * Bottom sheet to choose where a photo comes from: gallery, camera or Facebook. Each row hands its
 * source to pickAction, then closes the sheet.
 */
public class PickerDialog extends BottomSheetDialogFragment {
    public static final int DEFAULT_INT = 0;
    public ActionCallback pickAction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.picker_dialog, container, false);
        view.findViewById(R.id.pick_gallery).setOnClickListener(new ClickActionHandler(this, 3));
        view.findViewById(R.id.pick_camera).setOnClickListener(new com.applovin.impl.mediation.debugger.ui.a.l_2(this, 4));
        view.findViewById(R.id.pick_facebook).setOnClickListener(new com.applovin.impl.mediation.debugger.ui.a.m_2(this, 6));
        return view;
    }
}
