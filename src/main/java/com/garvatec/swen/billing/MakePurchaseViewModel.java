/*
 * Serves the purchase screen's product data and buy actions by delegating to the app-wide
 * TrivialDriveRepository taken from GarvatecApp's container. getSkuDetails builds a new SkuDetails
 * on each call, pairing the repository's price and description LiveData with string resources
 * chosen by the product's position in TrivialDriveRepository.SKUS.
 */
package com.garvatec.swen.billing;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.garvatec.swen.GarvatecApp;
import com.garvatec.swen.R;

// The purchase screen's products, read from the repository.
public class MakePurchaseViewModel extends AndroidViewModel {

    /**
     * Entry i of each array describes entry i of SKUS, so reordering SKUS or adding a product
     * needs the same change here.
     */
    private static final int[] DESCRIPTIONS = {R.string.premium_life, R.string.premium_monthly, R.string.premium_yearly};
    private static final int[] PRICE_PERIODS = {R.string.price_period_life, R.string.price_period_month, R.string.price_period_year};
    private static final int[] PERIODS = {R.string.period_life, R.string.period_month, R.string.period_year};

    private final TrivialDriveRepository tdr;

    public MakePurchaseViewModel(@NonNull Application application) {
        super(application);
        // The Application must be GarvatecApp or this cast throws. Its container exists once
        // GarvatecApp.onCreate has run.
        tdr = ((GarvatecApp) application).appContainer.trivialDriveRepository;
    }

    public SkuDetails getSkuDetails(String sku) {
        return new SkuDetails(sku);
    }

    public LiveData<Boolean> canBuySku(String sku) {
        return tdr.canPurchase(sku);
    }

    public void buySku(Activity activity, String sku) {
        tdr.buySku(activity, sku);
    }

    // One product as inventory_item shows it.
    public class SkuDetails {
        public final String sku;
        public final LiveData<String> price;
        public final LiveData<String> description;
        public final int generatedDescriptionId;
        public final int pricePeriodId;
        /**
         * Every product shows no_trial_period and the same icon; only the fields set in the
         * constructor differ.
         */
        public final int trialPeriodId = R.string.no_trial_period;
        public final int periodId;
        public final int iconDrawableId = R.drawable.ic_premium;

        SkuDetails(String sku) {
            // indexOf gives -1 for a product not in SKUS, and the array reads below then throw
            // ArrayIndexOutOfBoundsException.
            int i = TrivialDriveRepository.SKUS.indexOf(sku);
            this.sku = sku;
            price = tdr.getSkuPrice(sku);
            description = tdr.getSkuDescription(sku);
            generatedDescriptionId = DESCRIPTIONS[i];
            pricePeriodId = PRICE_PERIODS[i];
            periodId = PERIODS[i];
        }
    }
}
