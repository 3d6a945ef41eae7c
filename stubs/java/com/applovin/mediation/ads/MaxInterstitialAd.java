// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads): an interstitial (the app only holds a field of it).
package com.applovin.mediation.ads;

public class MaxInterstitialAd { }
