// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): a banner view; a load fills it empty, or fails when MobileAds.noFill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) { }

    public void setAdUnitId(String adUnitId) { }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.noFill) adListener.onAdFailedToLoad(new LoadAdError());
            else adListener.onAdLoaded();
        });
    }

    public void pause() { }

    public void resume() { }

    public void destroy() { }
}
