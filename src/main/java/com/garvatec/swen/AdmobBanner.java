/*
 * Builds an AdMob banner in code, adds it to the given container and requests an ad at once. If
 * loading fails, the banner is hidden and a loadOnErrorAdCls is created on the same container and
 * loaded in its place.
 */
package com.garvatec.swen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdmobBanner {
    Context context;
    ViewGroup viewToAdd;
    AdView adView;
    loadOnErrorAdCls fallbackAd;

    public AdmobBanner(Context _context, ViewGroup _viewToAdd) {
        this.context = _context;
        this.viewToAdd = _viewToAdd;

        adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        // The ad unit id is read from a string resource, so it changes without code edits.
        adView.setAdUnitId(context.getString(R.string.bannerAdID));
        // The banner is added before the request so it takes its place in the container; GONE on
        // failure gives that space to the fallback.
        viewToAdd.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Banner failed to load: show the fallback ad instead.
                adView.setVisibility(View.GONE);
                fallbackAd = new loadOnErrorAdCls(context, viewToAdd);
                fallbackAd.load();
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
