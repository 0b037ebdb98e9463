/*
 * One page of the splash slider. The "position" argument picks matching entries from the
 * splash_text and splash_text_title arrays, so it must be in range for both.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.Reports;
import androidx.fragment.app.Fragment;

import app.text.HtmlUtils;
import app.util.PrefsUtil;

import com.turkiye.turkiye.R;

public class SplashSlideFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_screen_slide_page, container, false);

        int position = getArguments().getInt("position");

        // Every entry is formatted, though only one is shown.
        String[] arrayText = getResources().getStringArray(R.array.splash_text);
        for (int i = 0; i < arrayText.length; i++) {
            arrayText[i] = HtmlUtils.formatText(getContext(), arrayText[i]);
            try {
                // Entry 3 gets the extra line only when the LGBTQ option is on, the lang string is
                // "en", and neither low-power flag is set. A failure in this check is logged and
                // the formatted text is kept.
                if (HtmlUtils.isLgbtqEnabled(getContext()) && i == 3 && getContext().getString(R.string.lang).equalsIgnoreCase("en") &&
                        !PrefsUtil.getBoolean2(getContext(), "super_lowp_mode", false) && !PrefsUtil.getBoolean2(getContext(), "lowp_mode", false))
                    arrayText[i] += "\n" + getResources().getString(R.string.splash_text_lgbtq);
            } catch (Exception e) {
                Reports.logViewException(e);
            }
        }
        TextView textTxt = rootView.findViewById(R.id.splash_text);
        textTxt.setText(arrayText[position]);

        String[] arrayTextTitle = getResources().getStringArray(R.array.splash_text_title);
        TextView textTitleTxt = rootView.findViewById(R.id.splash_text_title);
        textTitleTxt.setText(arrayTextTitle[position]);

        return rootView;
    }
}
