// Stand-in for Google Play Billing (com.android.billingclient:billing), which is not served here.
// It sells life1, mon1 and year1, answers on the main looper, and owns only what a test records with recordPurchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    private static final String STORE = "billing_stand_in";
    private static final String[][] PRODUCTS = {
            {SkuType.INAPP, "life1", "SEK 149.00", "Premium for life: no ads"},
            {SkuType.SUBS, "mon1", "SEK 19.00", "Premium for a month: no ads"},
            {SkuType.SUBS, "year1", "SEK 99.00", "Premium for a year: no ads"}};

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** The test's own call: the store now holds a purchase of this product. */
    public static void recordPurchase(Context context, String sku) {
        addToStore(context, "owned", sku);
    }

    // Adds the value to the store's set under this key
    private static void addToStore(Context context, String key, String value) {
        SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        Set<String> values = new HashSet<>(store.getStringSet(key, new HashSet<String>()));
        values.add(value);
        store.edit().putStringSet(key, values).commit();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            public void run() {
                // Always reports OK in this stub; Play Billing binds to the store service and can
                // report failure codes.
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> list = new ArrayList<>();
        for (String[] p : PRODUCTS)
            if (p[0].equals(params.type) && params.skus.contains(p[1]))
                list.add(new SkuDetails(p[1], p[2], p[3]));
        handler.post(new Runnable() {
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list);
            }
        });
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener responseListener) {
        SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        Set<String> owned = store.getStringSet("owned", new HashSet<String>());
        Set<String> acknowledged = store.getStringSet("acknowledged", new HashSet<String>());
        final List<Purchase> list = new ArrayList<>();
        for (String[] p : PRODUCTS)
            if (p[0].equals(skuType) && owned.contains(p[1]))
                list.add(new Purchase(p[1], acknowledged.contains(p[1])));
        handler.post(new Runnable() {
            public void run() {
                responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), list);
            }
        });
    }

    /** Marks the purchase with this token as acknowledged, so the store keeps it. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        addToStore(context, "acknowledged", params.purchaseToken);
        handler.post(new Runnable() {
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    /** Opens the store's purchase sheet; the user leaves it without paying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        activity.startActivity(new Intent().setClassName(activity, "com.android.billingclient.api.ProxyBillingActivity")
                .putExtra("sku", params.skuDetails.getSku()));
        handler.post(new Runnable() {
            public void run() {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            // Does nothing in this stub; Play Billing's build throws unless this was called.
            return this;
        }

        public BillingClient build() {
            // Builds with a null listener in this stub, where Play Billing's build throws.
            return new BillingClient(context, listener);
        }
    }
}
