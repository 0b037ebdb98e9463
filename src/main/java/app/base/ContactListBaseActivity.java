/*
 * Abstract subtype of ContactListFragementActivity that adds no members.
 */
package app.base;

import com.brireza.ActivitiesSuper.ContactListFragementActivity;

public abstract class ContactListBaseActivity extends ContactListFragementActivity {
}
