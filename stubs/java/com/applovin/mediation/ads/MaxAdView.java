// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads): a banner view; a load fills it empty,
// or fails when the shared switch com.google.android.gms.ads.MobileAds.noFill is set.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.google.android.gms.ads.MobileAds;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.noFill) listener.onAdLoadFailed(adUnitId, new MaxError() { });
            else listener.onAdLoaded(new MaxAd() { });
        });
    }

    public void startAutoRefresh() { }

    public void stopAutoRefresh() { }
}
