package com.brireza.activities;

import java.util.ArrayList;

/**
 * Fixes the type argument to ArrayList<String>. saveFilter reads its b as the list type.
 */
public final class StringListTypeToken extends qe.a_2<ArrayList<String>> {
}
