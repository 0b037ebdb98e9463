package com.brireza.BaseClasses;

import androidx.fragment.app.Fragment;

/**
 * Base class for Fragments, extending the support library's {@link Fragment}.
 * 
 * @see BaseFragmentActivity For activities that host fragments
 */
public abstract class BaseFragment extends Fragment {
}
