/*
 * Helpers for reading the org.json payloads carried by Response objects. They return null or false
 * instead of throwing.
 */
package com.brireza.helper;

import com.brireza.CustomDataHolders.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Json
{
    public static JSONObject getDataObject(Response res)
    {
        try
        {
            // Returns null instead of throwing when the response has no data object or no "data"
            // key.
            return res.data.getJSONObject("data");
        }
        catch (Exception e)
        {
            return null;
        }
    }
    public static String getStringNull(JSONObject obj, String key)
    {
        try
        {
            // isNull is true both for a missing key and for a JSON null, so either case yields
            // null. A null obj is caught and also yields null.
            if (!obj.isNull(key))
                return obj.getString(key);
            else return null;
        }
        catch (Exception e)
        {
            return null;
        }
    }
    public static boolean hasEx(JSONObject obj, String key)
    {
        try
        {
            // False for a null object, a missing key, or a value whose text is "null" in any
            // letter case. That covers JSONObject.NULL and the string "NULL".
            return !(obj == null || !obj.has(key) || obj.get(key) == null || obj.get(key).toString().equalsIgnoreCase("null"));
        }
        catch (JSONException e)
        {
            return false;
        }
    }
}
