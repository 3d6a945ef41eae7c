// Stand-in for SafeDK (com.safedk.android.internal.special), code AppLovin's build plugin injects:
// the bridge through which the app shows an interstitial.
package com.safedk.android.internal.special;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class SpecialsBridge {
    public static void interstitialAdShow(InterstitialAd interstitialAd, Activity activity) {
        if (interstitialAd != null)
            interstitialAd.show(activity);
    }
}
