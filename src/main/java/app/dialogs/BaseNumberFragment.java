/*
 * Formats integers with a default-locale NumberFormat, falling back to String.valueOf when none is
 * available or formatting throws.
 */
package app.dialogs;

import androidx.fragment.app.Fragment;

import java.text.NumberFormat;
import java.util.Locale;

public abstract class BaseNumberFragment extends Fragment {
  public NumberFormat numberFormat;

  public final String formatNumber(int i) {
    try {
      // Created once and reused, so a later locale change is not picked up.
      if (numberFormat == null)
        numberFormat = NumberFormat.getInstance(Locale.getDefault());
      if (numberFormat != null)
        return numberFormat.format(i);
    } catch (Exception e) {
      return String.valueOf(i);
    }
    return String.valueOf(i);
  }
}
