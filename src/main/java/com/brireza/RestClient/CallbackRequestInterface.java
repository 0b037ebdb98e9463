package com.brireza.RestClient;

import android.content.Context;

import com.brireza.CustomDataHolders.Response;

import app.request.ResponseCallback;

import org.json.JSONObject;

/**
 * Lets a screen of the live layer (a ResponseCallback, such as MainActivity) take the replies of a
 * RequestsManager request.
 */
public class CallbackRequestInterface implements RestRequestInterface {

    private final ResponseCallback callback;

    public CallbackRequestInterface(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void Response(Response response, JSONObject data) {
        callback.deliverResponse(response, data);
    }

    @Override
    public Context getContext() {
        return callback.getContext();
    }

    @Override
    public Context getApplicationContext() {
        return callback.getApplicationContext();
    }

    @Override
    public String getCName() {
        return callback.getSession();
    }
}
