/*
 * Gives typed access to one inventory_item row: the seven views it exposes and the three variables
 * the layout binds, which are the fragment, the product id and its SkuDetails. The static inflate
 * creates the row's view and returns an InventoryItemBindingImpl, the concrete subclass that
 * implements the setters.
 */
package com.garvatec.swen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.garvatec.swen.R;
import com.garvatec.swen.billing.MakePurchaseViewModel;
import com.garvatec.swen.billing.ui.MakePurchaseFragment;

// The binding base for layout inventory_item, as the data binding compiler makes it.
public abstract class InventoryItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView skuDescription;
    @NonNull
    public final AppCompatImageView skuImage;
    @NonNull
    public final AppCompatTextView skuPeriod;
    @NonNull
    public final AppCompatTextView skuPrice;
    @NonNull
    public final AppCompatTextView skuPricePeriod;
    @NonNull
    public final AppCompatTextView skuTitle;
    @NonNull
    public final AppCompatTextView trialPeriod;

    /**
     * Protected so the subclass can read the variables when it binds; they stay null until set.
     */
    protected MakePurchaseFragment mMakePurchaseFragment;
    protected String mSku;
    protected MakePurchaseViewModel.SkuDetails mSkuDetails;

    /**
     * _localFieldCount sets how many LiveData values the base class can observe for this layout.
     */
    protected InventoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView skuDescription, AppCompatImageView skuImage, AppCompatTextView skuPeriod,
            AppCompatTextView skuPrice, AppCompatTextView skuPricePeriod, AppCompatTextView skuTitle,
            AppCompatTextView trialPeriod) {
        super(_bindingComponent, _root, _localFieldCount);
        this.skuDescription = skuDescription;
        this.skuImage = skuImage;
        this.skuPeriod = skuPeriod;
        this.skuPrice = skuPrice;
        this.skuPricePeriod = skuPricePeriod;
        this.skuTitle = skuTitle;
        this.trialPeriod = trialPeriod;
    }

    /**
     * The setters are abstract; the subclass decides how a new value reaches the views.
     */
    public abstract void setMakePurchaseFragment(@Nullable MakePurchaseFragment makePurchaseFragment);

    public abstract void setSku(@Nullable String sku);

    public abstract void setSkuDetails(@Nullable MakePurchaseViewModel.SkuDetails skuDetails);

    @NonNull
    public static InventoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates with attachToRoot false and adds the view itself. Called with true, inflate
        // would return the parent, so this way the binding always gets the row's own root.
        View view = inflater.inflate(R.layout.inventory_item, root, false);
        // root may be null only when attachToRoot is false; otherwise addView throws
        // NullPointerException.
        if (attachToRoot) root.addView(view);
        return new InventoryItemBindingImpl(null, view);
    }
}
