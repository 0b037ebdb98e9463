package com.brireza.ActivitiesSuper;

/**
 * No members. Subclasses inherit ContactListFragementActivity unchanged.
 */
public abstract class ContactListFragementNoAdsActivity extends ContactListFragementActivity
{
}
