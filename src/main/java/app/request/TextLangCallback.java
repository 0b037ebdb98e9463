/*
 * Finishes postComment's request once language detection returns. A non-empty result is put in the
 * same params map as text_lang, then the map is sent through RequestHelper.sendDeviceInfo; a null
 * or empty result sends the map without it.
 */
package app.request;

import java.util.HashMap;
import java.util.Map;

import chat.TextCallback;

public final class TextLangCallback implements TextCallback {
    public final Map params;
    public final ResponseCallback callback;

    @Override
    public final void onResult(String str) {
        if (str != null && str.length() > 0) {
            this.params.put("text_lang", str);
        }
        RequestHelper.sendDeviceInfo(this.callback, this.params);
    }

    public TextLangCallback(ResponseCallback responseCallback, HashMap map) {
        this.params = map;
        this.callback = responseCallback;
    }
}
