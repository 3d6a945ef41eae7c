// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.nativead): a native ad.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
