package com.brireza.ActivitiesSuper;

/**
 * No members. The ad helpers remain and do nothing without R.id.adFragment.
 */
public abstract class FragmentActivityWithOutAds extends CustomFragmentActivity
{
}
