/*
 * Outcome kinds of a request, kept in Response.state.
 */
package com.brireza.CustomDataHolders;

public enum ResponseState {
    SUCCESS,
    FAILURE,
    FAILURE_FATAL,
    NO_CONNECTION
}
