package com.brireza.BaseClasses;

import android.support.v4.app.DialogFragment;

/**
 * Base class for DialogFragments
 * 
 * @see BaseFragment For non-modal fragments
 */
public abstract class BaseDialogFragment extends DialogFragment{

}
