package com.brireza.RestClient;

import android.content.Context;

import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.Response;

import app.request.ResponseCallback;
import app.request.ServerRequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One legacy form request: the legacy twin of ServerRequestTask, so it runs on it and hands the
 * reply back to the RestRequestInterface that asked.
 */
public class RestRequest implements ResponseCallback {

    public final RestRequestInterface requestInterface;
    public final ServerRequestTask task;
    /** Values sent under one repeated key, itemsKey (e.g. "action_items[]"). */
    public ArrayList<String> items;
    public String itemsKey;

    public RestRequest(Map<String, String> params, RestRequestInterface rri) {
        this.requestInterface = rri;
        this.task = new ServerRequestTask(this, params);
    }

    public RestRequest(Map<String, String> params, RestRequestInterface rri, RequestType requestType) {
        this(params, rri);
        task.response.requestType = requestType;
    }

    /** Each list goes out as prefix + key + "[]=" + value, as ServerRequestTask writes arrayParams. */
    public void addMapParam(HashMap<String, ArrayList<String>> map, String prefix) {
        task.arrayParams = map;
        task.paramPrefix = prefix;
    }

    public void execute() {
        if (items != null) {
            task.arrayParams = new HashMap<String, ArrayList<String>>();
            task.arrayParams.put(itemsKey.replace("[]", ""), items);
            task.paramPrefix = "";
        }
        task.execute();
    }

    @Override
    public void deliverResponse(Response response, JSONObject o) {
        requestInterface.Response(response, o);
    }

    @Override
    public Context getContext() {
        return requestInterface.getContext();
    }

    @Override
    public Context getApplicationContext() {
        return requestInterface.getApplicationContext();
    }

    @Override
    public String getSession() {
        return requestInterface.getCName();
    }
}
