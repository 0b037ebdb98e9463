/*
 * Empty ContactAd subtype, told apart from it only by its runtime class.
 */
package com.brireza.Data;

public class ContactAd2 extends ContactAd {
}
