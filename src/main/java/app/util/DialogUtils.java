/*
 * Builds and shows the app's dialogs from one layout, base_dialog_layout. createDialog does the
 * work: it inflates the layout and arranges the button container horizontally or vertically. It
 * fills the title, icon, message and buttons only when they are given, optionally moves the
 * application's exit ad view in, then shows a Material dialog and keeps it in currentDialog. The
 * many show* helpers fix some arguments and pass the rest down through createDialogWithOptions or
 * showFullDialog. showListDialog reuses the same layout with its list view and one button. Every
 * entry point casts the context to Activity and does nothing when it is null or finishing.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.brireza.activities.RegisterSecondStepActivity;
import com.brireza.helper.MyApplication;
import com.turkiye.turkiye.R;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.listeners.TokenSuccessListener;
import android.content.DialogInterface;

public final class DialogUtils {
    /**
     * Last dialog shown by createDialog or showListDialog. Each show overwrites it, and
     * DismissClickListener dismisses whichever dialog it holds.
     */
    public static AlertDialog currentDialog;

    /**
     * Gives both buttons the same params: full width (-1, MATCH_PARENT), wrap height (-2,
     * WRAP_CONTENT), weight 1, and the baseDialogVerticalButtonSpacing margin on all sides. In a
     * horizontal row they therefore split the width equally. A null button is skipped.
     */
    public static void applyButtonLayout(View view, Button button, Button button2) {
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(-1, -2);
        int dimension = (int) view.getContext().getResources().getDimension(R.dimen.baseDialogVerticalButtonSpacing);
        layoutParams.setMargins(dimension, dimension, dimension, dimension);
        layoutParams.weight = 1.0f;
        if (button != null) {
            button.setLayoutParams(layoutParams);
        }
        if (button2 != null) {
            button2.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns the shown dialog, or null when context is null or its activity is finishing. Text
     * and icon arguments left null keep the layout's default visibility. textAlignment is
     * optional, and only its first value is used.
     */
    public static AlertDialog createDialog(Context context, String message, String title, Integer iconRes, String positiveText, String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener, boolean horizontalButtons, boolean showCheckBox, boolean cancelable, boolean showAd, int... textAlignment) {
        // Because of the cast, a non-Activity context throws ClassCastException instead of
        // returning null.
        if (context != null && !((Activity) context).isFinishing()) {
            // Inflated without a parent because the dialog builder attaches the view through
            // setView.
            View inflate = ((Activity) context).getLayoutInflater().inflate(R.layout.base_dialog_layout, (ViewGroup) null);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.iconIV);
            TextView titleView = (TextView) inflate.findViewById(R.id.titleTxt);
            TextView messageView = (TextView) inflate.findViewById(R.id.msgTxt);
            Button positiveButton = (Button) inflate.findViewById(R.id.positive_btn);
            Button negativeButton = (Button) inflate.findViewById(R.id.negative_btn);
            CheckBox checkBox = (CheckBox) inflate.findViewById(com.applovin.sdk.R.id.checkbox);
            LinearLayoutCompat rootLayout = (LinearLayoutCompat) inflate.findViewById(R.id.rootLayout);
            RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.adViewContainer);
            LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) inflate.findViewById(R.id.buttonsContainer);
            if (horizontalButtons) {
                // 0 is HORIZONTAL: the buttons sit side by side with equal weight.
                linearLayoutCompat.setOrientation(0);
                applyButtonLayout(inflate, positiveButton, negativeButton);
            } else {
                // 1 is VERTICAL: each button spans the width with a bottom margin. The container
                // is emptied and refilled so the positive button comes first.
                linearLayoutCompat.setOrientation(1);
                ((LinearLayoutCompat) inflate.findViewById(R.id.buttonsContainer)).setOrientation(1);
                LinearLayout.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(-1, -2);
                layoutParams.width = -1;
                layoutParams.bottomMargin = (int) context.getResources().getDimension(R.dimen.baseDialogVerticalButtonSpacing);
                if (positiveButton != null) {
                    positiveButton.setLayoutParams(layoutParams);
                }
                if (negativeButton != null) {
                    negativeButton.setLayoutParams(layoutParams);
                }
                linearLayoutCompat.removeAllViews();
                linearLayoutCompat.addView(positiveButton);
                linearLayoutCompat.addView(negativeButton);
            }
            if (title != null) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
            // The icon appears only for a real resource (not null or -1) and either a message
            // under 150 characters or a screen that AppUtils.isMediumScreen accepts. For example,
            // a 200-character message on a screen it rejects shows no icon.
            if (iconRes != null && iconRes.intValue() != -1 && ((message != null && message.length() < 150) || AppUtils.isMediumScreen(context))) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(ContextCompat.getDrawable(context, iconRes.intValue()));
            }
            // A null message leaves the text empty.
            messageView.setText(message);
            if (showCheckBox) {
                // The box stays in its layout default unless requested.
                checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
            }
            // The alignment is a View.TEXT_ALIGNMENT_* value; an empty varargs array keeps the
            // layout's alignment.
            if (textAlignment.length > 0) {
                messageView.setTextAlignment(textAlignment[0]);
            }
            // A null or empty label leaves the button as the layout declares it; the click
            // listener below is attached either way.
            if (positiveText != null && !positiveText.isEmpty()) {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveText);
            }
            if (negativeText != null && !negativeText.isEmpty()) {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negativeText);
            }
            positiveButton.setOnClickListener(new com.applovin.impl.mediation.debugger.ui.a.m_2(positiveListener, 9));
            negativeButton.setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.d_2(negativeListener, 9));
            // Moves the application's exit ad view into this dialog
            if (showAd) {
                try {
                    View exitAdView = ((MyApplication) ((Activity) context).getApplication()).exitAdView;
                    if (exitAdView != null) {
                        // A View can have only one parent, so the ad view is detached from
                        // wherever it last showed before being added here. Any exception is logged
                        // and the dialog still opens without the ad.
                        if (exitAdView.getParent() != null) {
                            ((ViewGroup) exitAdView.getParent()).removeView(exitAdView);
                        }
                        relativeLayout.addView(exitAdView);
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    androidx.activity.Reports.logBannerException(e);
                }
            }
            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context, 0);
            MaterialAlertDialogBuilder alertDialogBuilder2 = alertDialogBuilder.setView(inflate);
            alertDialogBuilder2.setBackground(ContextCompat.getDrawable(context, R.drawable.base_dialog_bg));
            // When cancelable is false, the back press and taps outside do not close the dialog.
            alertDialogBuilder2.setCancelable(cancelable);
            AlertDialog create = alertDialogBuilder.create();
            create.show();
            // Stored after show. 0.7 sets how strongly the screen behind the dialog is dimmed.
            currentDialog = create;
            create.getWindow().setDimAmount(0.7f);
            return currentDialog;
        }
        return null;
    }

    /**
     * Cancelable dialog without the exit ad; every other choice is passed through.
     */
    public static AlertDialog createDialogWithOptions(Context context, String message, String title, Integer iconRes, String positiveText, String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener, boolean horizontalButtons, boolean showCheckBox, int... textAlignment) {
        return createDialog(context, message, title, iconRes, positiveText, negativeText, positiveListener, negativeListener, horizontalButtons, showCheckBox, true, false, textAlignment);
    }

    /**
     * Horizontal buttons, no check box, default text alignment.
     */
    public static AlertDialog showFullDialog(Context context, String message, String title, Integer iconRes, String positiveText, String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        return createDialogWithOptions(context, message, title, iconRes, positiveText, negativeText, positiveListener, negativeListener, true, false, new int[0]);
    }

    /**
     * No title and no negative listener; otherwise the same as showFullDialog.
     */
    public static AlertDialog showIconDialog(Context context, String message, Integer iconRes, String positiveText, String negativeText, View.OnClickListener positiveListener) {
        return showFullDialog(context, message, null, iconRes, positiveText, negativeText, positiveListener, null);
    }

    /**
     * Like showFullDialog, but with vertically stacked buttons and no negative listener.
     */
    public static AlertDialog showSimpleDialog(Context context, String message, String title, Integer iconRes, String positiveText, String negativeText, View.OnClickListener positiveListener) {
        return createDialogWithOptions(context, message, title, iconRes, positiveText, negativeText, positiveListener, null, false, false, new int[0]);
    }

    /**
     * Delete and Cancel buttons with the delete icon; only the delete button gets a listener.
     */
    public static void showDeleteDialog(Context context, String message, String title, View.OnClickListener positiveListener) {
        showFullDialog(context, message, title, Integer.valueOf((int) R.drawable.ic_delete_thin), context.getString(R.string.action_delete), context.getString(R.string.action_cancel), positiveListener, null);
    }

    /**
     * Info icon with a single OK button and no listener.
     */
    public static void showInfo(Context context, String message) {
        showFullDialog(context, message, null, Integer.valueOf((int) R.drawable.info_square), context.getString(R.string.ok_txt), null, null, null);
    }

    /**
     * One OK button with the caller's icon, listener and optional alignment; buttons are laid out
     * horizontally.
     */
    public static void showInfoWithIcon(Context context, String message, Integer iconRes, View.OnClickListener positiveListener, int... textAlignment) {
        createDialogWithOptions(context, message, null, iconRes, context.getString(R.string.ok_txt), null, positiveListener, null, true, false, textAlignment);
    }

    /**
     * Same as showInfoWithIcon, but always with the info_square icon.
     */
    public static void showInfoWithListener(Context context, String message, View.OnClickListener positiveListener, int... textAlignment) {
        createDialogWithOptions(context, message, null, Integer.valueOf((int) R.drawable.info_square), context.getString(R.string.ok_txt), null, positiveListener, null, true, false, textAlignment);
    }

    /**
     * OK-only dialog with the caller's icon and no listener.
     */
    public static void showIconInfo(Context context, String message, Integer iconRes) {
        showFullDialog(context, message, null, iconRes, context.getString(R.string.ok_txt), null, null, null);
    }

    /**
     * List variant of the same layout. The list view is revealed and fed the adapter, and only the
     * positive button is used, laid out horizontally. The dialog is cancelable and replaces
     * currentDialog. Returns nothing, and a null or finishing activity shows nothing.
     */
    public static void showListDialog(Context context, String message, RegisterSecondStepActivity.AlertSelectionAdapter alertSelectionAdapter, String positiveText, TokenSuccessListener tokenSuccessListener, DialogInterface.OnClickListener clickHandler) {
        if (context != null && !((Activity) context).isFinishing()) {
            View inflate = ((Activity) context).getLayoutInflater().inflate(R.layout.base_dialog_layout, (ViewGroup) null);
            ListView listView = (ListView) inflate.findViewById(R.id.listView);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(alertSelectionAdapter);
            // The adapter's choiceListener is overwritten on every call, so for a shared adapter
            // the most recent dialog's listener wins.
            alertSelectionAdapter.choiceListener = new com.applovin.exoplayer2.a.b0_2(tokenSuccessListener, 2);
            TextView titleView = (TextView) inflate.findViewById(R.id.titleTxt);
            TextView messageView = (TextView) inflate.findViewById(R.id.msgTxt);
            Button button = (Button) inflate.findViewById(R.id.positive_btn);
            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context, 0);
            ((LinearLayoutCompat) inflate.findViewById(R.id.buttonsContainer)).setOrientation(0);
            // Passing null as the second button leaves the negative button's params untouched.
            applyButtonLayout(inflate, button, null);
            messageView.setText(message);
            if (positiveText != null && !positiveText.isEmpty()) {
                button.setVisibility(View.VISIBLE);
                button.setText(positiveText);
            }
            button.setOnClickListener(new com.applovin.mediation.nativeAds.a_2(clickHandler, 7));
            MaterialAlertDialogBuilder alertDialogBuilder2 = alertDialogBuilder.setView(inflate);
            alertDialogBuilder2.setBackground(ContextCompat.getDrawable(context, R.drawable.base_dialog_bg));
            alertDialogBuilder2.setCancelable(true);
            AlertDialog create = alertDialogBuilder.create();
            create.show();
            currentDialog = create;
            create.getWindow().setDimAmount(0.7f);
        }
    }

    /**
     * Confirmation with the logout icon and vertical Sign out and Cancel buttons.
     */
    public static void showLogoutDialog(Context context, View.OnClickListener positiveListener) {
        showSimpleDialog(context, context.getString(R.string.logout_confirm), context.getString(R.string.sign_out), Integer.valueOf((int) R.drawable.logout), context.getString(R.string.sign_out), context.getString(R.string.action_cancel), positiveListener);
    }

    /**
     * Check icon with a single OK button.
     */
    public static void showOkDialog(Context context, String message, View.OnClickListener positiveListener) {
        showIconDialog(context, message, Integer.valueOf((int) R.drawable.check), context.getString(R.string.ok_txt), null, positiveListener);
    }

    /**
     * Non-cancelable, vertical buttons, no check box and no ad; the dialog is not returned.
     */
    public static void showPlainDialog(Context context, String message, String title, Integer iconRes, String positiveText, String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener, int... textAlignment) {
        createDialog(context, message, title, iconRes, positiveText, negativeText, positiveListener, negativeListener, false, false, false, false, textAlignment);
    }

    /**
     * The positive button opens this app's system settings page through ActionClickListener action
     * 0; Cancel has no listener.
     */
    public static void showSettingsPrompt(Context context, String message) {
        showPlainDialog(context, message, null, Integer.valueOf((int) R.drawable.info_square_theme_compatible), context.getString(R.string.go_to_settings_btn), context.getString(R.string.action_cancel), new ActionClickListener(context, 0), null, new int[0]);
    }

    /**
     * Declares no methods.
     */
    public interface DialogListener {
    }

    /**
     * Result of a picker dialog; the date picker's OK button calls onSelect with the date.
     */
    public interface DialogCallback {
        void onSelect(String text, String key);

        void onError(String string);

        void onCustom(String key, int type);

        void onConfirm(String string);
    }

    /**
     * String adapter over alert_list_item rows; the caller sets choiceListener to receive the
     * chosen position.
     */
    public static class ChoiceAdapter extends ArrayAdapter<String> {
        public ChoiceListener choiceListener;

        public ChoiceAdapter(Context context, ArrayList list) {
            super(context, R.layout.alert_list_item, list);
        }

        public interface ChoiceListener {
            void onChoice(int position);
        }
    }
}
