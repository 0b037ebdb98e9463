/*
 * Sends a view click to one of several fixed actions, chosen by an integer id given at
 * construction. Each action casts the stored target to the type it needs. Ids 0 through 5 expect a
 * specific activity, fragment or dialog; any other id treats the target as a click listener and
 * forwards the click to it.
 */
package app.dialogs;

import android.content.Intent;
import android.view.View;

import app.picker.PickSource;
import app.picker.PickerDialog;

import com.brireza.MainActivityFragments.SearchResultFragment;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.activities.ReportReasonActivity;
import com.brireza.activities.StartActivity;
import com.brireza.activities.TermsOfUseActivity;
import com.brireza.activities.ValidationActivity;

/**
 * Click listener whose action is chosen by {@code actionId}.
 */
public final class ClickActionHandler
    implements View.OnClickListener {
  public final int actionId;
  /**
   * Its runtime type must match the cast in actionId's branch, or onClick throws
   * ClassCastException.
   */
  public final Object target;

  public ClickActionHandler(Object target, int id) {
    actionId = id;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    switch (actionId) {
      case 0:
        BaseExitActivity.callSuperOnBackPressed((BaseExitActivity) target);
        break;
      case 1:
        ((SearchResultFragment) target).getMainActivity().showUserSearchFragment();
        break;

      case 2: {
        final MessageDetailsActivity activity = (MessageDetailsActivity) target;
        activity.startActivity(new Intent(activity, ValidationActivity.class));
        break;
      }

      case 3:
        final PickerDialog pickerDialog = (PickerDialog) target;
        // Reports the gallery choice through the dialog's callback first, then closes the dialog.
        pickerDialog.pickAction.invoke(PickSource.GALLERY);
        pickerDialog.dismiss();
        break;
      case 4:
        ((ReportReasonActivity) target).onBackPressed();
        break;
      case 5: {
        final StartActivity activity = (StartActivity) target;
        activity.startActivity(new Intent(activity, TermsOfUseActivity.class));
        break;
      }
      default: {
        View.OnClickListener listener = (View.OnClickListener) target;
        // With a null target the default branch does nothing.
        if (listener != null) listener.onClick(view);
      }
    }
  }
}
