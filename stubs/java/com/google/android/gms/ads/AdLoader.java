// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): the native ad loader; a load fills with an empty NativeAd, or fails when MobileAds.noFill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private AdListener adListener;
    private NativeAd.OnNativeAdLoadedListener nativeAdListener;

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.noFill) adListener.onAdFailedToLoad(new LoadAdError());
            else nativeAdListener.onNativeAdLoaded(new NativeAd());
        });
    }

    public static class Builder {
        private final AdLoader adLoader = new AdLoader();

        /**
         * Ignores the context and the ad unit id, unlike the SDK, which loads ads for the given
         * unit.
         */
        public Builder(Context context, String adUnitId) { }

        public Builder withAdListener(AdListener listener) {
            adLoader.adListener = listener;
            return this;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            adLoader.nativeAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return adLoader;
        }
    }
}
