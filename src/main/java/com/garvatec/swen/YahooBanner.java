/*
 * Shows a 320x50 inline banner in a given ViewGroup and switches to another ad source if loading
 * fails. The constructor reads adOrder from the default shared preferences, with "1" as the
 * default, and starts a load at once. The ad SDK then calls onLoaded, which adds the delivered
 * view centred to viewToAdd, or onLoadFailed, which chooses the fallback. With adOrder "3" the
 * fallback is AdmobBanner, otherwise loadOnErrorAdCls, and each is created at most once per
 * instance. onClicked logs an ad-click event; the other callbacks do nothing.
 */
package com.garvatec.swen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yahoo.ads.ErrorInfo;
import com.yahoo.ads.inlineplacement.AdSize;
import com.yahoo.ads.inlineplacement.InlineAdView;
import com.yahoo.ads.inlineplacement.InlinePlacementConfig;
import com.yahoo.audiences.YahooAudiences;
import com.yahoo.audiences.YahooAudiencesEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class YahooBanner implements InlineAdView.InlineAdListener {
    private InlineAdView inlineAdView;
    private AdSize adSize;
    Context context;
    /**
     * The "0" is replaced in the constructor before any load starts, so callbacks see the stored
     * preference.
     */
    String adOrder = "0";
    loadOnErrorAdCls loadOnErrorAdHandler;
    ViewGroup viewToAdd;
    AdmobBanner admobBanner;

    @Override
    public void onLoaded(InlineAdView inlineAdView) {
        if (null != inlineAdView) {
            // Keeping the loaded view lets the next loadInlineAdView destroy it before a new load.
            this.inlineAdView = inlineAdView;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
            );
            layoutParams.gravity = Gravity.CENTER;
            inlineAdView.setLayoutParams(layoutParams);
            viewToAdd.addView(inlineAdView);


        }


    }

    @Override
    public void onLoadFailed(InlineAdView inlineAdView, ErrorInfo errorInfo) {

        // Objects.equals also works if adOrder is null; a null value goes to the else branch
        // instead of throwing.
        if (Objects.equals(adOrder, "3")) {
            loadAdmobBanner();

        } else {
            loadOnErrorAd();

        }

    }

    @Override
    public void onClicked(InlineAdView inlineAdView) {
        YahooAudiences.logEvent(YahooAudiencesEvent.AD_CLICK, null);
    }

    @Override
    public void onEvent(InlineAdView inlineAdView, String source, String eventId, Map<String, Object> arguments) {

    }

    @Override
    public void onExpanded(InlineAdView inlineAdView) {

    }

    @Override
    public void onCollapsed(InlineAdView inlineAdView) {

    }

    @Override
    public void onAdLeftApplication(InlineAdView inlineAdView) {

    }

    @Override
    public void onError(InlineAdView inlineAdView, ErrorInfo errorInfo) {

    }

    @Override
    public void onResized(InlineAdView inlineAdView) {

    }

    @Override
    public void onAdRefreshed(InlineAdView inlineAdView) {

    }


    public YahooBanner(Context context, ViewGroup viewToAdd) {
        this.context=context;
        this.viewToAdd=viewToAdd;


        SharedPreferences preferences
                = PreferenceManager.getDefaultSharedPreferences(context);
        adOrder=preferences.getString("adOrder","1");

        loadInlineAdView();
    }

    private void destroyAd(InlineAdView ad) {
        if (ad != null) {
            ad.destroy();
        }
    }
    /**
     * Clears the container and destroys any earlier view first, then requests one ad of the single
     * configured size for the placement id from resources. The load is asynchronous, and the
     * result arrives through this object's listener callbacks.
     */
    private void loadInlineAdView() {
           viewToAdd.removeAllViews();

        destroyAd(inlineAdView);
        setupAdSize();
        List<AdSize> adSizes = new ArrayList<AdSize>();
        adSizes.add(adSize);
        InlinePlacementConfig inlinePlacementConfig = new InlinePlacementConfig(
                context.getString(R.string.yahooPlacementID), null, adSizes);
        InlineAdView adView = new InlineAdView(context, (context.getString(R.string.yahooPlacementID)), this);
        adView.load(inlinePlacementConfig);
    }
    private void setupAdSize() {

        adSize = new AdSize(320, 50);
    }
    private void loadOnErrorAd()
    {
        // The null check means repeated failures reuse the first handler instead of starting
        // another load.
        if (loadOnErrorAdHandler == null)
        {
            loadOnErrorAdHandler = new loadOnErrorAdCls(context, viewToAdd);
            loadOnErrorAdHandler.load();
        }
    }
    private void loadAdmobBanner()
    {
        // Likewise, a second failure does not create a second AdmobBanner.
        if (admobBanner == null)

            admobBanner = new AdmobBanner(context, viewToAdd);
    }

}
