// Stand-in for AppLovin AppLovinGender: the targeting genders.
package com.applovin.sdk;

public enum AppLovinGender {
    MALE,
    FEMALE
}
