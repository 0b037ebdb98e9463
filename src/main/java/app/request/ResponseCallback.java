package app.request;

import android.content.Context;

import api.ApiResponse;

import org.json.JSONObject;

/**
 * Receives finished request results and supplies the contexts used for resources, storage and
 * navigation.
 */
public interface ResponseCallback {

    public void deliverResponse(final ApiResponse response, final JSONObject o);

    public Context getContext();

    public Context getApplicationContext();

    public String getSession();

}
