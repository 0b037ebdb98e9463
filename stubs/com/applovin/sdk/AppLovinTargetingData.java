// Stand-in for AppLovin AppLovinTargetingData: gender and year of birth for ad targeting.
package com.applovin.sdk;

public final class AppLovinTargetingData {
    public AppLovinGender gender;
    public Integer yearOfBirth;

    public void setGender(AppLovinGender gender) {
        this.gender = gender;
    }

    public void setYearOfBirth(Integer yearOfBirth) {
        this.yearOfBirth = yearOfBirth;
    }
}
