/*
 * Describes eight photo-rule pages. Page 0 is text only, and pages 1 to 7 show a drawable named by
 * position, with a yes mark on page 1 and no marks on pages 2 to 6.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.text.HtmlUtils;
import app.util.AppUtils;

public class PhotoRulesFragment extends RulesPagerFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final String getPageImageName(int position) {
        // For example, position 3 for a female user gives "photo_rule_3_f", while position 7 is
        // always "photo_rule_7".
        return position == 0
                ? null
                : ("photo_rule_" + position) + (AppUtils.isFemale(getContext()) && position < 7 ? "_f" : "");
    }

    @Override
    public final boolean hasYesOption(int position) {
        return position == 1;
    }

    @Override
    public final boolean hasNoOption(int position) {
        return position > 1 && position < 7;
    }

    @Override
    public final String getPageDetails(int position) {
        // Text comes from string resources looked up by name, photo_rule_details_0 through
        // photo_rule_details_7.
        return HtmlUtils.getStringByName(getContext(), "photo_rule_details_" + position);
    }

    @Override
    public final int getPageCount() {
        return 8;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
