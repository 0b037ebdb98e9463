package com.brireza.CustomDataHolders;

import org.json.JSONObject;

/**
 * Outcome of one request: the state, the JSON payload or error text, and the originating
 * RequestType.
 */
public class Response {
    public ResponseState state;
    public JSONObject data;
    public String errorMessage;
    public RequestType requestType;
    // Caller's object handed to the request (e.g. the chat item being sent), returned with the result.
    public Object extra;

    @Override
    public String toString() {
        try {
            // If state or requestType is null, toString() throws here. The catch then returns
            // "Invalid Data" instead of a partial string.
            String propertiesStr = "state:" + state.toString() + "\ndataMessage:" + "\nerrorMessage:" + errorMessage + "\nrequestType:" + requestType.toString();
            if (data != null)
                propertiesStr += "\ndata:" + data.toString();
            else
                propertiesStr += "\ndata:null";
            return propertiesStr;
        } catch (Exception ignored) {
            return "Invalid Data";
        }
    }
}
