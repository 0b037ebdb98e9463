package app.request;

import android.content.Context;

import com.brireza.CustomDataHolders.Response;

import org.json.JSONObject;

/**
 * Receives finished request results and supplies the contexts used for resources, storage and
 * navigation.
 */
public interface ResponseCallback {

    public void deliverResponse(final Response response, final JSONObject o);

    public Context getContext();

    public Context getApplicationContext();

    // The screen name, as the overriding screens spell it: the class's simple name.
    public default String getSession() {
        return getClass().getSimpleName();
    }

}
