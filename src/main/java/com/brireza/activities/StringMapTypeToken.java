package com.brireza.activities;

import java.util.HashMap;

/**
 * Fixes the type argument to HashMap<String, String>. deliverResponse reads its b for countries.
 */
public final class StringMapTypeToken extends qe.a_2<HashMap<String, String>> {
}
