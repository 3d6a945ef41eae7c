package com.garvatec.swen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.yahoo.ads.ErrorInfo;
import com.yahoo.ads.inlineplacement.InlineAdView;
import com.yahoo.ads.inlineplacement.InlinePlacementConfig;
import com.yahoo.audiences.YahooAudiences;
import com.yahoo.audiences.YahooAudiencesEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

// It reads what to load from the default SharedPreferences and also loads it.
public class LoadNextAd {
    String bannerAdSize = "0";
    boolean tryingSolutionNow = false;
    Context context;
    ViewGroup viewToAdd;
    // Need to hold the banner ad if we want to destroy it later.
    AdView adView;
    TemplateView templateView;
    ImageView myAdImageView;
    TextView premiumTV;
    boolean isLoadOnErrorAdLoaded = false;
    int admobBannerOrder;
    int admobNativeOrder;
    int yahooBannerOrder;
    int currentAdOrder;
    YahooBannerIn yahooBannerIn;

    public LoadNextAd(int _currentAdOrder, Context _context, ViewGroup _viewToAdd, TemplateView _templateView) {
        // Initializing local variables.
        this.context = _context;
        this.viewToAdd = _viewToAdd;
        this.templateView = _templateView;
        this.currentAdOrder = 0;
        // Getting lastTimeUpdateSettings
        SharedPreferences mySettings = PreferenceManager.getDefaultSharedPreferences(_context);
        long currentTimeMills = System.currentTimeMillis();
        // A missing lastTimeRun reads as 0, so the first run is always past the threshold below
        // and the house ad loads at once. With the default of 1 hour, the threshold is 0.5 h, or
        // 1,800,000 ms; dividing by 2.0 keeps odd hours exact, so 3 gives 1.5 h.
        long lastTimeRun = mySettings.getLong("lastTimeRun", 0);
        // hourToUpdate means how much hours we should wait to update remote settings.
        // half of it will be the time we should check remote value
        // and decide to load on error ad.
        double hoursToUpdateHalf = mySettings.getInt("hoursToUpdateSettings", 1) / 2.0;
        //
        // Getting all the remote Orders also getting the remote image URL, Ad URL and size
        //
        // numofads in a string is converted character by character into int values which specifies the related remote ad order
        // the character at position _currentAdOrder is used.
        admobBannerOrder = Integer.parseInt(String.valueOf(mySettings.getString("admobBannerOrder", "11111111").charAt(_currentAdOrder)));
        // _currentAdOrder must be below each string's length, or charAt throws. The picked
        // character must be a digit, or parseInt throws.
        admobNativeOrder = Integer.parseInt(String.valueOf(mySettings.getString("admobNativeOrder", "22222222").charAt(_currentAdOrder)));
        yahooBannerOrder = Integer.parseInt(String.valueOf(mySettings.getString("yahooBannerOrder", "00000000").charAt(_currentAdOrder)));
        bannerAdSize =  mySettings.getString("bannerAdSize","0");

        // if time passed lastTimeRun exceeds the hoursToUpdateHalf ( half of remote update hour )
        // then Load onError ad which is remote updated image banner.
        if (currentTimeMills - lastTimeRun > hoursToUpdateHalf * DateUtils.HOUR_IN_MILLIS)
            LoadOnErrorAd();
        // Ranks start at 1, so the chain begins with TryNextAd(0). With the defaults, the AdMob
        // banner goes first, native second, and Yahoo never (rank 0).
        TryNextAd(0);
    }

    /**
     * Loads every source whose rank is totalNum + 1. A failed source calls back with its own rank,
     * which moves the chain one step on. Sources sharing a rank load together. When nothing has
     * the next rank, the house ad ends the chain.
     */
    public void TryNextAd(int totalNum) {
        int isAdLoaded = 0;
        int tempNum;

        // Check for admobBannar
        tempNum = totalNum + 1;
        // Separate ifs rather than else-if, so equal ranks all start.
        if (admobBannerOrder == tempNum) {
            LoadAdmobBanner();
            isAdLoaded = 1;
        }

        // Check for admobNative
        if (admobNativeOrder == tempNum) {
            LoadAdmobNative();
            isAdLoaded = 1;
        }

        // Check for YahooBanner
        if (yahooBannerOrder == tempNum) {
            LoadYahooBanner();
            isAdLoaded = 1;
        }

        // last one to try =|
        // if you do not find any ads for loading! you show onErrorAd
        if ( isAdLoaded == 0 ) {
            // Reached after the last ranked source fails, or at the start if no source has rank 1.
            LoadOnErrorAd();
        }
    }

    /**
     * Keeps viewToAdd hidden until this banner settles, so a house ad added in parallel is not
     * seen twice.
     */
    private void LoadAdmobBanner() {
        // make it disapper until ad successfully loaded.
        // it fix the problem that loadOnErrorAd is loaded parallel to the real ad which means
        // it will be shown twice.
        viewToAdd.setVisibility(View.GONE);

        //Initialize the Mobile Ads SDK.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView = new AdView(context);

        // Params for frame layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        params.gravity = Gravity.CENTER;

        switch (bannerAdSize) {
            case "0":
                adView.setAdSize(AdSize.BANNER);
                break;
            case "1":
                adView.setAdSize(AdSize.FULL_BANNER);
                break;
            case "2":
                adView.setAdSize(getAdSize());
                break;
            case "3":
                adView.setAdSize(AdSize.LARGE_BANNER);
                break;
            // Default will be a AdSize.BANNER
            default:
                adView.setAdSize(AdSize.BANNER);
                break;
        }

        adView.setAdUnitId(context.getString(R.string.bannerAdID));

        // The view is attached before loading. A failure later only hides adView and does not
        // remove it.
        viewToAdd.addView(adView);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Call a solution if ad failed to load with [admobBannerOrder] variable set by
                // the remote settings.
                TryNextAd(admobBannerOrder);

                // INVISIBLE still keeps the failed banner's layout space inside viewToAdd.
                adView.setVisibility(View.INVISIBLE);

                // Reshows the container so whatever the next source or the house ad adds becomes
                // visible.
                viewToAdd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // show the view which was hided before starting ad load.
                // view visible when ad loaded successfully.
                viewToAdd.setVisibility(View.VISIBLE);

                // if custom onError was loaded hid it because
                // the successfully loaded ad is main priority.
                if (isLoadOnErrorAdLoaded)
                    hideLoadOnErrorAd();
            }
        });

    }

    /**
     * Needs an Activity context, because the cast throws for any other Context.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp. For example, 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    private void LoadAdmobNative() {
        List<String> testDeviceIds = Arrays.asList("39FF6CEFC3925A2E26BABF4800420D56");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        MobileAds.initialize(context);

        AdLoader adLoader = new AdLoader.Builder(context, context.getString(R.string.nativeAdID))
            .withAdListener(new AdListener() {
                // Passing this source's rank moves the chain to the next rank.
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Try the next ad loading solution.
                    TryNextAd(admobNativeOrder);
                }
            })
            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    NativeTemplateStyle styles = new
                            NativeTemplateStyle.Builder().build();

                    templateView.setStyles(styles);
                    templateView.setNativeAd(nativeAd);
                    templateView.setVisibility(View.VISIBLE);
                    // Safe to call even when no house ad was loaded, because hideLoadOnErrorAd
                    // checks each view for null.
                    hideLoadOnErrorAd();
                }
            })
            .build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Listener for one Yahoo inline ad. It keeps the loaded view so onDestroy can release it.
     */
    class YahooBannerIn implements InlineAdView.InlineAdListener {
        com.yahoo.ads.inlineplacement.AdSize adSize;
        InlineAdView inlineAdView;
        /**
         * This clears every child of viewToAdd, including a house ad or AdMob banner already
         * placed there.
         */
        public void loadInlineAdView() {
            // Remove every child form viewToAdd
            viewToAdd.removeAllViews();
            // if the adView is non-null then destroy it
            YahooBannerIn.this.destroyAd(inlineAdView);
            // setupAdSize() creates the ad size for the ad we wish to load.
            setupAdSize();
            // A list of ad sizes to be used in loading the ad.
            List<com.yahoo.ads.inlineplacement.AdSize> adSizes = new ArrayList<>();
            // add the ad size we just created into the adSize list
            adSizes.add(adSize);
            // create an instance of InlinePlacementConfig
            InlinePlacementConfig inlinePlacementConfig =
                    new InlinePlacementConfig(context.getString(R.string.yahooPlacementID),
                        null, adSizes);
            // loading our ad
            new InlineAdView(context, context.getString(R.string.yahooPlacementID), this).load(inlinePlacementConfig);
        }
        // Destroys the given ad view if there is one.
        private void destroyAd(InlineAdView inlineAd) {
            if (inlineAd != null)
                inlineAd.destroy();
        }
        /**
         * Configure the size of the ad we will load.
         */
        private void setupAdSize() {
            // The ad size is fixed at 320x50 and does not follow bannerAdSize.
            adSize = new com.yahoo.ads.inlineplacement.AdSize(320, 50);
        }
        /**
         * This method will be called upon successfully loading an ad from the server.
         * @param ad The loaded ad view.
         */
        @Override
        public void onLoaded(InlineAdView ad) {
            // Display the loaded ad.
            if (ad != null) {
                // Stored only on success. A failed load leaves the earlier view, or null, for
                // destroyAd.
                inlineAdView = ad;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
                params.gravity = Gravity.CENTER;

                ad.setLayoutParams(params);
                viewToAdd.addView(ad);
                hideLoadOnErrorAd();
            }
        }
        /**
         * This method will be called when an attempt to load an ad fails.
         * @param ad The view used in loading the ad.
         * @param errorInfo Error information.
         */
        @Override
        public void onLoadFailed(InlineAdView ad, ErrorInfo errorInfo) {
            // Advances the chain past the Yahoo rank.
            TryNextAd(yahooBannerOrder);
        }

        // Remaining listener callbacks.
        @Override
        public void onError(InlineAdView inlineAdView, ErrorInfo errorInfo) {
        }

        @Override
        public void onClicked(InlineAdView inlineAdView) {
            // Clicks are logged as a Yahoo Audiences event; the other callbacks do nothing.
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
        public void onAdRefreshed(InlineAdView inlineAdView) {
        }

        @Override
        public void onResized(InlineAdView inlineAdView) {
        }

        @Override
        public void onAdLeftApplication(InlineAdView inlineAdView) {
        }
    }

    private void LoadYahooBanner() {
        // Only the first call loads. Once yahooBannerIn exists, later calls do nothing.
        if (yahooBannerIn == null) {
            yahooBannerIn = new YahooBannerIn();
            yahooBannerIn.loadInlineAdView();
        }
    }

    private void LoadOnErrorAd() {
        // Set before loading so the banner's onAdLoaded knows a house ad may need hiding.
        isLoadOnErrorAdLoaded = true;
        loadOnErrorAdCls onErrorAd = new loadOnErrorAdCls(context, viewToAdd);
        onErrorAd.load();
        // keep the house ad's views so hideLoadOnErrorAd can hide them.
        myAdImageView = onErrorAd.myAdImageView;
        premiumTV = onErrorAd.premiumTV;
    }

    /**
     * Hides only the house ad views from the latest LoadOnErrorAd call. Either view may still be
     * null.
     */
    public void hideLoadOnErrorAd(){
        if (myAdImageView != null)
            myAdImageView.setVisibility(View.GONE);
        if (premiumTV != null)
            premiumTV.setVisibility(View.GONE);
    }

    /**
     * Forward the host's lifecycle here. The banner and the Yahoo view are released; the native
     * template view is not touched.
     */
    public void onDestroy() {
        if (adView != null){
            adView.destroy();
        }
        if (yahooBannerIn != null)
            yahooBannerIn.destroyAd(yahooBannerIn.inlineAdView);
    }

    /**
     * The banner only resumes or pauses when the host forwards these calls.
     */
    public void onResume() {
        if (adView != null){
            adView.resume();
        }
    }

    public void onPause() {
        if (adView != null){
            adView.pause();
        }
    }

    /**
     * Hides the banner, the container and the native template. Nothing is destroyed, and loads
     * still running keep going.
     */
    public void premiumTimeBaby(){
        if (adView != null)
        adView.setVisibility(View.GONE);
        if (viewToAdd != null)
        viewToAdd.setVisibility(View.GONE);
        if (templateView != null)
        templateView.setVisibility(View.GONE);
    }
}
