/*
 * Keeps one LiveData per product for ownership, store details and whether it can be bought, and
 * feeds them from the Play Billing client. The constructor builds the per-SKU LiveData before it
 * opens the billing connection, so callbacks for the listed SKUs find their entries. Once setup
 * succeeds, details and existing purchases are queried separately for the one-time product and for
 * the two subscriptions. Purchase results, whether queried or delivered to onPurchasesUpdated, set
 * the owned flags and acknowledge completed purchases. canPurchase combines details and ownership,
 * and buySku needs the details to have arrived before it can launch a purchase.
 */
package com.garvatec.swen.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The premium products on Google Play: what is owned, what can be bought, prices and the purchase flow.
public class TrivialDriveRepository implements PurchasesUpdatedListener, BillingClientStateListener {

    private static final String TAG = "TrivialDriveRepository";
    public static final String SKU_PREMIUM = "life1";
    public static final String SKU_MONTHLY = "mon1";
    public static final String SKU_YEARLY = "year1";
    /**
     * SKUS decides which keys the three maps get, while INAPP_SKUS and SUBS_SKUS split the same
     * products by Play product type, because each details or purchases query takes exactly one
     * type.
     */
    public static final List<String> SKUS = Arrays.asList(SKU_PREMIUM, SKU_MONTHLY, SKU_YEARLY);
    private static final List<String> INAPP_SKUS = Arrays.asList(SKU_PREMIUM);
    private static final List<String> SUBS_SKUS = Arrays.asList(SKU_MONTHLY, SKU_YEARLY);

    private final BillingClient billingClient;
    /**
     * Filled for every SKU in the constructor; a value stays null until a purchase query or update
     * answers, and canPurchase treats null as not yet known rather than as not owned.
     */
    private final Map<String, MutableLiveData<Boolean>> purchased = new HashMap<>();
    /**
     * Null until the store returns details for that SKU; getSkuPrice, getSkuDescription and buySku
     * all read from here.
     */
    private final Map<String, MutableLiveData<SkuDetails>> skuDetails = new HashMap<>();
    private final Map<String, MediatorLiveData<Boolean>> canPurchase = new HashMap<>();

    public TrivialDriveRepository(Context context) {
        for (final String sku : SKUS) {
            purchased.put(sku, new MutableLiveData<Boolean>());
            skuDetails.put(sku, new MutableLiveData<SkuDetails>());
            final MediatorLiveData<Boolean> can = new MediatorLiveData<>();
            Observer<Object> update = new Observer<Object>() {
                @Override
                public void onChanged(Object o) {
                    // True only when details exist and ownership is known to be false. Example:
                    // details present but purchased still null gives Boolean.FALSE.equals(null) =
                    // false, so the product is not offered before the purchases query answers.
                    can.setValue(skuDetails.get(sku).getValue() != null
                            && Boolean.FALSE.equals(purchased.get(sku).getValue()));
                }
            };
            // Both sources share one observer, so a change to either one recomputes the flag; a
            // MediatorLiveData only listens to its sources while it has an active observer itself.
            can.addSource(skuDetails.get(sku), update);
            can.addSource(purchased.get(sku), update);
            canPurchase.put(sku, can);
        }
        // The builder registers this object as the PurchasesUpdatedListener; the connection is
        // started only after the maps are filled, because its callbacks read them.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
        // On any result code other than OK no query is made, and the LiveData keep whatever values
        // they had.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
        querySkuDetails(BillingClient.SkuType.INAPP, INAPP_SKUS);
        querySkuDetails(BillingClient.SkuType.SUBS, SUBS_SKUS);
        // Each product type needs its own query, and all owned flags of one type are set together
        // when that type's answer comes.
        queryPurchases(BillingClient.SkuType.INAPP, INAPP_SKUS);
        queryPurchases(BillingClient.SkuType.SUBS, SUBS_SKUS);
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected");
        // Reconnects at once with this same listener, so a later successful setup runs every query
        // again.
        billingClient.startConnection(this);
    }

    private void querySkuDetails(String skuType, List<String> skus) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(skuType).setSkusList(skus).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // A null list leaves the details untouched; otherwise each returned SkuDetails is
                // stored under its own SKU.
                if (skuDetailsList == null) return;
                for (SkuDetails details : skuDetailsList)
                    skuDetails.get(details.getSku()).setValue(details);
            }
        });
    }

    private void queryPurchases(String skuType, final List<String> skus) {
        billingClient.queryPurchasesAsync(skuType, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                // Every SKU of the queried type gets an explicit true or false, so a product
                // missing from the list is marked not owned. A pending purchase also counts as not
                // owned: a list holding only a pending monthly subscription sets both subscription
                // flags to false.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                for (String sku : skus) {
                    boolean owned = false;
                    for (Purchase purchase : purchases)
                        owned |= purchase.getSkus().contains(sku)
                                && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
                    purchased.get(sku).setValue(owned);
                }
                // Acknowledges each completed purchase found; acknowledge returns early for those
                // already acknowledged.
                for (Purchase purchase : purchases)
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) acknowledge(purchase);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.d(TAG, "onPurchasesUpdated: " + billingResult.getResponseCode());
        // Cancelled or failed flows, and an OK result that carries a null list, change nothing.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) return;
        for (Purchase purchase : purchases)
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                for (String sku : purchase.getSkus()) purchased.get(sku).setValue(true);
                acknowledge(purchase);
            }
    }

    // The store refunds a purchase that is not acknowledged within three days
    private void acknowledge(Purchase purchase) {
        // The early return keeps a purchase that is already acknowledged from being sent again
        // when every query passes it in.
        if (purchase.isAcknowledged()) return;
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                Log.d(TAG, "onAcknowledgePurchaseResponse: " + billingResult.getResponseCode());
            }
        });
    }

    /**
     * Returns null for a SKU that is not in SKUS.
     */
    public LiveData<Boolean> isPurchased(String sku) {
        return purchased.get(sku);
    }

    public LiveData<Boolean> canPurchase(String sku) {
        return canPurchase.get(sku);
    }

    /**
     * Each call builds a new mapped LiveData; it gets its first value only once details for the
     * SKU have been set.
     */
    public LiveData<String> getSkuPrice(String sku) {
        return Transformations.map(skuDetails.get(sku), new Function<SkuDetails, String>() {
            @Override
            public String apply(SkuDetails details) {
                return details.getPrice();
            }
        });
    }

    public LiveData<String> getSkuDescription(String sku) {
        return Transformations.map(skuDetails.get(sku), new Function<SkuDetails, String>() {
            @Override
            public String apply(SkuDetails details) {
                return details.getDescription();
            }
        });
    }

    public void buySku(Activity activity, String sku) {
        // Reads the details as they stand right now; before the details query has answered, this
        // logs and returns without starting a flow. The flow's result arrives later in
        // onPurchasesUpdated.
        SkuDetails details = skuDetails.get(sku).getValue();
        if (details == null) {
            Log.e(TAG, "buySku: no details for " + sku);
            return;
        }
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
    }
}
