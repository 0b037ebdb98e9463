// Stand-in for the Facebook SDK ProfileManager under the name the live layer uses: holds the current profile.
package app.facebook;

public final class FacebookProfileStore {
    public static final FacebookProfileStore instance = new FacebookProfileStore();

    public FacebookProfile currentProfile;

    public void setCurrentProfile(FacebookProfile profile, boolean writeToCache) {
        currentProfile = profile;
    }

    public static final class Companion {

        public static FacebookProfileStore getInstance() {
            return instance;
        }
    }
}
