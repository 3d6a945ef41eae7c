// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): the SDK's entry point.
// noFill is the stand-in's own switch: a test sets it to make every ad stand-in
// (Google, AppLovin MAX, Yahoo) answer "no fill" instead of filling.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static boolean noFill = false;

    public static void initialize(Context context) { }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() { }));
    }

    /**
     * Ignored here; the real SDK applies it to later requests.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) { }
}
