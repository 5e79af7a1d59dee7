// Stand-in for the AppLovin MAX SDK: what initialisation reports (nothing here reads it).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
