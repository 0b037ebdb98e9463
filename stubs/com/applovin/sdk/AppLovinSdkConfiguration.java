// Stand-in for AppLovin AppLovinSdkConfiguration: what initialisation hands its listener (the app reads none of it).
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}
