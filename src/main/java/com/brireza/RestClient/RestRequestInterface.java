package com.brireza.RestClient;

import android.content.Context;

import com.brireza.CustomDataHolders.Response;

import org.json.JSONObject;

/**
 * Callback target for REST requests. Response receives the outcome together with the data object.
 */
public interface RestRequestInterface {
    void Response(Response response, JSONObject data);

    Context getContext();

    Context getApplicationContext();

    String getCName();
}
