// Stand-in for the AppLovin MAX SDK (com.applovin.sdk): the SDK's configuration.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration { }
