package util;

/**
 * Hands a text recognition result to the photo's text callback.
 */
public final class TextSuccessHandler {
    public final TextDetectionCallback callback;

    public TextSuccessHandler(TextDetectionCallback callback) {
        this.callback = callback;
    }

    public final void onText(bf.a_2 textData) {
        callback.onText(textData);
    }
}
