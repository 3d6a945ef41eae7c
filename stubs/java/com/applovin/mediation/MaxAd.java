// Stand-in for the AppLovin MAX SDK (com.applovin.mediation): a loaded ad.
package com.applovin.mediation;

public interface MaxAd { }
