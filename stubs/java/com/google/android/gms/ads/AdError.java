// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): an ad error.
package com.google.android.gms.ads;

public class AdError { }
