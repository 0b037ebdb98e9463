package com.brireza.RestClient;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brireza.CustomDataHolders.RequestType;

import app.request.ApiRequest;
import app.request.ErrorListener;
import app.request.StringResponseListener;

import java.net.CookieManager;
import java.util.HashMap;
import java.util.Map;

/**
 * The legacy configs request (action 4 at the login path): the twin of ApiRequest with its Volley
 * request and listeners, so it runs on them and answers the RestRequestInterface that asked.
 */
public class ConfigRequest {

    public static CookieManager cookieManager;

    public final String path;
    public final RestRequestInterface requestInterface;
    public final ApiRequest apiRequest;

    public ConfigRequest(String path, HashMap<String, String> params, RestRequestInterface rri, RequestType requestType) {
        this.path = path;
        this.requestInterface = rri;
        this.apiRequest = new ApiRequest(path, params, new RestRequest(params, rri, requestType), requestType);
    }

    public class ConfigVolleyRequest extends StringRequest {
        public ConfigVolleyRequest(String url, ConfigResponseListener listener, ConfigErrorListener errorListener) {
            super(Method.POST, url, listener, errorListener);
        }

        @Override
        public Map<String, String> getParams() {
            return apiRequest.params;
        }
    }

    public class ConfigResponseListener implements com.android.volley.Response.Listener<String> {
        @Override
        public void onResponse(String reply) {
            new StringResponseListener(apiRequest).onResponse(reply);
        }
    }

    public class ConfigErrorListener implements com.android.volley.Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            new ErrorListener(apiRequest).onErrorResponse(error);
        }
    }
}
