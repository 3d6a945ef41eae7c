// Stand-in for the Yahoo Mobile SDK (com.yahoo.ads.inlineplacement): an inline ad view; a load fills it empty,
// or fails when the shared switch com.google.android.gms.ads.MobileAds.noFill is set.
package com.yahoo.ads.inlineplacement;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;
import com.yahoo.ads.ErrorInfo;

import java.util.Map;

public class InlineAdView extends FrameLayout {
    public interface InlineAdListener {
        void onLoaded(InlineAdView inlineAdView);

        void onLoadFailed(InlineAdView inlineAdView, ErrorInfo errorInfo);

        void onError(InlineAdView inlineAdView, ErrorInfo errorInfo);

        void onClicked(InlineAdView inlineAdView);

        void onEvent(InlineAdView inlineAdView, String source, String eventId, Map<String, Object> arguments);

        void onExpanded(InlineAdView inlineAdView);

        void onCollapsed(InlineAdView inlineAdView);

        void onAdRefreshed(InlineAdView inlineAdView);

        void onResized(InlineAdView inlineAdView);

        void onAdLeftApplication(InlineAdView inlineAdView);
    }

    private final InlineAdListener listener;

    public InlineAdView(Context context, String placementId, InlineAdListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Ignores config and placement, requests nothing, and calls only onLoaded or onLoadFailed; the
     * SDK fetches an ad and also reports clicks, refreshes and errors.
     */
    public void load(InlinePlacementConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.noFill) listener.onLoadFailed(this, new ErrorInfo());
            else listener.onLoaded(this);
        });
    }

    public void destroy() { }
}
