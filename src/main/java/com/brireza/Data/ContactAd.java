/*
 * Empty ContactBase subtype, told apart from other entries only by its class.
 */
package com.brireza.Data;

public class ContactAd extends ContactBase {
}
