package app.base;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.turkiye.turkiye.R;

/**
 * Base of the report screens: a session screen whose lists share one row style.
 */
public abstract class ActivityBase extends SessionActivity {

    /**
     * Rows alternate between the white and the lighter grey background, by position.
     */
    public static void applyItemStyle(int position, View view) {
        int color = position % 2 == 0 ? R.color.white_color : R.color.lighter_grey_color;
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), color));
    }
}
