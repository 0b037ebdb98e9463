package chat;

/**
 * Receives the language code found for a text, or "und" when none was found.
 */
public interface TextCallback {
    void onResult(String languageCode);
}
