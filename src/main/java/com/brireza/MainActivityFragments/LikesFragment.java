/*
 * Receives REST replies through Response, whose empty body ignores every reply; apart from that,
 * the fragment only reports its own class name.
 */
package com.brireza.MainActivityFragments;

import com.brireza.CustomDataHolders.Response;
import com.brireza.RestClient.RestRequestInterface;

import org.json.JSONObject;

public class LikesFragment extends CustomFragment implements RestRequestInterface {

    @Override
    public void Response(Response r, JSONObject jobj) {
    }

    @Override
    public String getCName() {
        return "LikesFragment";
    }
}
