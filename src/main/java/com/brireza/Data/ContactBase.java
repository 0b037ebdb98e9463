/*
 * Empty abstract root that Contact, ContactAd and Message share; it holds no state.
 */
package com.brireza.Data;

public abstract class ContactBase {
}
