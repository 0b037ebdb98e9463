/*
 * Shows one rules page from its arguments: the details text and, optionally, a drawable looked up
 * by name together with yes/no marks. RulesPagerFragment's adapter fills in these arguments.
 */
package app.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialogs.BaseNumberFragment;

import com.turkiye.turkiye.R;
import androidx.core.content.ContextCompat;

public class RuleFragment extends BaseNumberFragment {

    public String details;
    public Drawable drawable;
    public boolean hasYes, hasNo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults, so the page shows no text and no
        // image.
        if (getArguments() == null) {
            return;
        }
        details = getArguments().getString("details");
        String imageName = getArguments().getString("imageName");
        drawable = null;
        if (imageName != null) {
            Context context = getContext();
            // The name is resolved at runtime against the app's drawable resources.
            drawable = ContextCompat.getDrawable(context, context.getResources().getIdentifier(
                    imageName, "drawable", context.getApplicationContext().getPackageName()));
            // The yes/no flags are read only when there is an image. onCreateView uses them only
            // when a drawable exists, so a text-only page never changes the marks.
            hasYes = getArguments().getBoolean("has_yes");
            hasNo = getArguments().getBoolean("has_no");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_rule, container, false);
        TextView descriptionTxt = rootView.findViewById(R.id.details_txt);
        descriptionTxt.setText(details);
        // Without a drawable, the image and both marks keep their state from the layout.
        if (drawable != null) {
            ImageView imageView = rootView.findViewById(R.id.rule_image);
            imageView.setImageDrawable(drawable);
            View yesView = rootView.findViewById(R.id.yes);
            yesView.setVisibility(hasYes ? View.VISIBLE : View.GONE);
            View noView = rootView.findViewById(R.id.no);
            noView.setVisibility(hasNo ? View.VISIBLE : View.GONE);
        }
        return rootView;
    }
}
