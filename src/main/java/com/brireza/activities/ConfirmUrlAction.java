/*
 * Handles the confirm action of a link dialog. It reads the dialog's checkbox and, when the box is
 * ticked, saves a "never_show_again" preference and refreshes the owner's list. It then asks the
 * system to open the stored URL with an ACTION_VIEW intent. The owner supplies both the context
 * and the adapter.
 */
package com.brireza.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import androidx.databinding.e_2;

import app.util.PrefsUtil;

import com.applovin.sdk.R;

public final class ConfirmUrlAction extends e_2 {
    public final MessageDetailsParams owner;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final String url;

    public ConfirmUrlAction(MessageDetailsParams messageDetailsParams, androidx.appcompat.app.AlertDialog alertDialog, String url) {
        this.owner = messageDetailsParams;
        this.dialog = alertDialog;
        this.url = url;
    }

    @Override
    public final void a() {
        final CheckBox checkbox = (CheckBox) dialog.findViewById(R.id.checkbox);
        // A checkbox view that cannot be found counts as unticked, so the preference is left as it
        // was.
        final boolean isChecked = (checkbox != null && checkbox.isChecked());

        if (isChecked) {
            PrefsUtil.setBoolean(owner.activity, "never_show_again", isChecked);
            // Redraws the owner's list after the preference has been written.
            owner.listAdapter.notifyDataSetChanged();
        }
        Context context = owner.activity;
        String url = ConfirmUrlAction.this.url;
        try {
            // This runs after the preference write, so the choice is stored even when no app can
            // open the link.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // the link could not be opened; ignore
        }
    }
}
