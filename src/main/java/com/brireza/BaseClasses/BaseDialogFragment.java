package com.brireza.BaseClasses;

import androidx.fragment.app.DialogFragment;

/**
 * Base class for DialogFragments
 * 
 * @see BaseFragment For non-modal fragments
 */
public abstract class BaseDialogFragment extends DialogFragment{

}
