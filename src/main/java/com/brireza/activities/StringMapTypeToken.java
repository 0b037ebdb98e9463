package com.brireza.activities;

import java.util.HashMap;

/**
 * Fixes the type argument to HashMap<String, String>. deliverResponse reads its getType() for countries.
 */
public final class StringMapTypeToken extends com.google.gson.reflect.TypeToken<HashMap<String, String>> {
}
