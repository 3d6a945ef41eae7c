// Stand-in for the AppLovin MAX SDK (com.applovin.mediation): an ad error.
package com.applovin.mediation;

public interface MaxError { }
