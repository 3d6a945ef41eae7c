/*
 * Shows an AppLovin MAX banner in a given container and falls back to a loadOnErrorAdCls ad if
 * loading fails. The constructor picks the MAX mediation provider and starts SDK setup; once it is
 * ready, loadMaxAd builds the ad view, adds it to the container and loads it. This class is the
 * view's own listener. hideBanner and showBanner switch visibility and auto-refresh, and do
 * nothing until the view exists.
 */
package com.garvatec.swen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public class MaxBanner implements MaxAdViewAdListener {
    Context context;
    ViewGroup viewToAdd;
    loadOnErrorAdCls fallbackAd;
    MaxAdView maxAdView;
    /**
     * Set true on the first successful load; nothing here sets it back to false.
     */
    boolean isMaxAdShown = false;

    public MaxBanner(Context _context, ViewGroup _viewToAdd){
        this.context = _context;
        this.viewToAdd = _viewToAdd;
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                loadMaxAd();
            }
        });
    }

    public void hideBanner(){
        // the ad view is made once the SDK has initialized
        if (maxAdView == null) return;
        maxAdView.setVisibility(View.GONE);
        // Pauses automatic refresh while the banner is hidden; showBanner restarts it.
        maxAdView.stopAutoRefresh();
    }

    public void showBanner(){
        if (maxAdView == null) return;
        maxAdView.setVisibility(View.VISIBLE);
        maxAdView.startAutoRefresh();
    }

    public void loadMaxAd() {
        maxAdView = new MaxAdView( "YOUR_MAX_AD_UNIT_ID", context );
        // Routes this view's load results to the callbacks below.
        maxAdView.setListener( this );

        // Set height value from R.dimen
        int maxHeight = context.getResources().getDimensionPixelSize( R.dimen.banner_height);

        // Fills the container's width, with a fixed pixel height read from R.dimen.banner_height.
        maxAdView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                maxHeight));

        // Set background color for AppLovin MAX SDK Banners
        maxAdView.setBackgroundColor(ContextCompat.getColor(context, R.color.whiteBlack));

        viewToAdd.addView(maxAdView);

        // Load the ad
        maxAdView.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        isMaxAdShown = true;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Banner failed to load: show the fallback ad once.
        if (fallbackAd == null){
            // The fallback draws into the same container, and the null check means later failures
            // do not add it again.
            fallbackAd = new loadOnErrorAdCls(context, viewToAdd);
            fallbackAd.load();
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
    }

    // MaxAdListener methods

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }

}
