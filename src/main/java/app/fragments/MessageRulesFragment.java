/*
 * Supplies the message-rules dialog pages from one gendered string: a summary page comes first,
 * then one page per bullet of the rules text, with no images or yes/no marks.
 */
package app.fragments;

import android.content.Context;

import app.text.HtmlUtils;
import app.util.AppUtils;

import com.google.android.gms.common.util.ArrayUtils;
import com.turkiye.turkiye.R;

public class MessageRulesFragment extends RulesPagerFragment {

    public String[] rulesTexts;

    @Override
    public final String getPageImageName(int position) {
        return null;
    }

    @Override
    public final String getPageDetails(int position) {
        return rulesTexts[position];
    }

    @Override
    public final int getPageCount() {
        return rulesTexts.length;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Built in onAttach, before the pager adapter sizes its cache from getPageCount. For
        // example, "A. B\n\n• C" splits into "A. B" and "C". Each ". " then becomes a paragraph
        // break, giving "A.\n\nB". The summary is prepended as page 0, so there are three pages.
        rulesTexts = HtmlUtils.formatText(getContext(),
                        getString(AppUtils.isMale(getContext()) ? R.string.details_message_rules : R.string.details_message_rules_f)).split("\\n\\n\u2022 ");
        for (int i = 0; i < rulesTexts.length; i++) {
            rulesTexts[i] = rulesTexts[i].replace(". ", ".\n\n");
        }
        rulesTexts = ArrayUtils.concat(
                new String[][]{{
                        getString(R.string.message_rules_summary)},
                        rulesTexts
                });
    }
}
