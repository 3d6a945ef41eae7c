// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): the error of a failed load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError { }
