package com.brireza.BaseClasses;

import android.app.Activity;

import com.brireza.helper.Utilities;

/**
 * Base class for plain Activities
 * 
 * @see BaseFragmentActivity For activities that use fragments
 */
public abstract class BaseActivity extends Activity {

    /**
     * Configures the action bar to show the up navigation arrow.
     * Exceptions are caught and reported instead of crashing.
     */
    protected void setActionBarSettings() {
        try {
            // Some activities may use themes without action bars
            if (getActionBar() != null) {
                // Display the back arrow (up navigation)
                getActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }catch (Exception e){
            // The error is reported and the activity continues without the up arrow.
            Utilities.generalException(e);
        }
    }
}
