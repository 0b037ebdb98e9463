package com.brireza.activities;

import java.util.ArrayList;

/**
 * Fixes the type argument to ArrayList<String>. saveFilter reads its getType() as the list type.
 */
public final class StringListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<String>> {
}
