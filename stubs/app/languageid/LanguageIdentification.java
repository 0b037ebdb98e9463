// Stands for ML Kit's LanguageIdentification component (taken from FirebaseApp.get): its identifier.
package app.languageid;

import app.languageid.internal.LanguageIdentifier;

public final class LanguageIdentification {
    private final LanguageIdentifier identifier = new LanguageIdentifier();

    public LanguageIdentifier getLanguageIdentifier() {
        return identifier;
    }
}
