/*
 * Stores an AdAwareActivity and offers it through the ActivityProvider interface.
 */
package app.util;

import app.base.AdAwareActivity;
import app.facebook.ActivityProvider;

public final class FacebookActivityHolder implements ActivityProvider {
    public final AdAwareActivity activity;

    public FacebookActivityHolder(AdAwareActivity adAwareActivity) {
        activity = adAwareActivity;
    }

}
