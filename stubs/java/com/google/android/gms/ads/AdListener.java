// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): banner and native ad events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() { }

    public void onAdFailedToLoad(LoadAdError loadAdError) { }

    public void onAdClosed() { }
}
