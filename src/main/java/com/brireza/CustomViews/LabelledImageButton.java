package com.brireza.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An image button with its word beside it, in a layout of their own: the code shows and hides the button, and the
 * word goes with it.
 */
public class LabelledImageButton extends AppCompatImageButton {

    public LabelledImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (getParent() instanceof View) {
            ((View) getParent()).setVisibility(visibility);
        }
    }
}
