/*
 * Click handler whose behaviour depends on kind: kind 1 acts on a validation screen after a
 * verification reply, and any other kind confirms a date picker dialog. The target and argument
 * are cast to different types for each kind, so the objects given to the constructor must match
 * the kind they are used with.
 */
package app.profiles;

import android.view.View;
import android.widget.DatePicker;

import app.util.DialogUtils;

import com.brireza.activities.ValidationActivity;

import org.json.JSONObject;

import app.selfie.SelfieResult;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
                ValidationActivity validationActivity = (ValidationActivity) this.target;
                JSONObject jSONObject = (JSONObject) this.argument;
                // An accepted selfie reloads the verification data. Otherwise a reply with a
                // "data" field is shown as the verify state, and a reply without one does nothing.
                if (validationActivity.selfieResult == SelfieResult.ACCEPTED) {
                    validationActivity.loadVerifyData();
                    return;
                } else if (jSONObject.has("data")) {
                    validationActivity.showVerifyState(jSONObject);
                    return;
                } else {
                    return;
                }
            default:
                DialogUtils.DialogCallback dialogCallback = (DialogUtils.DialogCallback) this.target;
                DatePicker datePicker = (DatePicker) this.argument;
                // The shared dialog is dismissed even when there is no callback. A non-null
                // callback gets the date as both text and key.
                DialogUtils.currentDialog.dismiss();
                if (dialogCallback != null) {
                    // Month and day are not zero-padded, so single-digit values stay one character
                    // long in the text.
                    int year = datePicker.getYear();
                    int month = datePicker.getMonth();
                    int dayOfMonth = datePicker.getDayOfMonth();
                    // DatePicker months are zero-based
                    String date = year + "-" + (month + 1) + "-" + dayOfMonth;
                    dialogCallback.onSelect(date, date);
                    return;
                }
                return;
        }
    }

    public DialogClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }
}
