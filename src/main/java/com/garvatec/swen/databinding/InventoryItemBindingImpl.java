/*
 * Binds one purchasable item card to three inputs (a purchase fragment, a plain sku string and a
 * SkuDetails object) and pushes their values into seven child views plus the card itself. Each
 * setter and each LiveData change ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the instance lock, then refreshes only
 * the views whose masks intersect them. Price, description and the canBuySku result are watched as
 * LiveData in registration slots 0 to 2, so their updates arrive through onFieldChange. Clicks on
 * the card and on the title go through two callback listeners into _internalCallbackOnClick, which
 * calls makePurchase on the fragment.
 */
package com.garvatec.swen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvatec.swen.R;

/**
 * Implements the listener interface so the two callback objects built in the constructor can send
 * clicks back here, tagged with a numeric source id.
 */
public class InventoryItemBindingImpl extends InventoryItemBinding implements com.garvatec.swen.generated.callback.OnClickListener.Listener {

    /**
     * Both stay null because the layout has no included layouts and no extra id-only views, so
     * mapBindings locates all eight views without them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView rootCard;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener cardClickListener;
    @NonNull
    private final android.view.View.OnClickListener titleClickListener;

    public InventoryItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an eight-slot array. Index 0 is the root card, and indexes 1 to 7 are
        // the child views handed to the superclass constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private InventoryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of LiveData slots, matching ids 0 to 2 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.rootCard = (androidx.cardview.widget.CardView) bindings[0];
        // Tags are cleared after lookup so the views no longer carry the binding markers;
        // setRootTag then ties this binding to the root view.
        this.rootCard.setTag(null);
        this.skuDescription.setTag(null);
        this.skuImage.setTag(null);
        this.skuPeriod.setTag(null);
        this.skuPrice.setTag(null);
        this.skuPricePeriod.setTag(null);
        this.skuTitle.setTag(null);
        this.trialPeriod.setTag(null);
        setRootTag(root);
        // listeners
        titleClickListener = new com.garvatec.swen.generated.callback.OnClickListener(this, 2);
        cardClickListener = new com.garvatec.swen.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so the first executeBindings fills every view even before any
        // variable has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is contained in every mask executeBindings tests (0x61, 0x62, 0x60, 0x6c
                // and 0x40). One full pass therefore refreshes all views and also attaches the
                // title listener, which happens only under this bit.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reading under the same lock the setters and onChange methods use keeps the check
            // consistent with concurrent flag writes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1, 3 and 4 are the ones the setters below report through notifyPropertyChanged. Any
        // other id returns false, telling the caller the variable does not belong to this layout.
        if (1 == variableId) {
            setMakePurchaseFragment((com.garvatec.swen.billing.ui.MakePurchaseFragment) variable);
        }
        else if (3 == variableId) {
            setSku((java.lang.String) variable);
        }
        else if (4 == variableId) {
            setSkuDetails((com.garvatec.swen.billing.MakePurchaseViewModel.SkuDetails) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMakePurchaseFragment(@Nullable com.garvatec.swen.billing.ui.MakePurchaseFragment MakePurchaseFragment) {
        this.mMakePurchaseFragment = MakePurchaseFragment;
        synchronized(this) {
            // 0x8 lies only in mask 0x6c, so a new fragment refreshes just the card's enabled
            // state and click handling.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setSku(@Nullable java.lang.String Sku) {
        this.mSku = Sku;
        synchronized(this) {
            // 0x10 appears in none of the masks executeBindings tests, so a new sku changes no
            // view; it is only read when the title is clicked.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setSkuDetails(@Nullable com.garvatec.swen.billing.MakePurchaseViewModel.SkuDetails SkuDetails) {
        this.mSkuDetails = SkuDetails;
        synchronized(this) {
            // 0x20 lies in every value mask, so a new SkuDetails rebinds every view and
            // re-registers all three LiveData observers.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration. Returning true tells the
        // superclass that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeSkuDetailsPrice((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeSkuDetailsDescription((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeMakePurchaseFragmentCanBuySkuSkuDetailsSku((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSkuDetailsPrice(androidx.lifecycle.LiveData<java.lang.String> SkuDetailsPrice, int fieldId) {
        // fieldId 0 is the whole-value change a LiveData reports. 0x1 then limits the rebind to
        // mask 0x61, which covers the price and title views.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSkuDetailsDescription(androidx.lifecycle.LiveData<java.lang.String> SkuDetailsDescription, int fieldId) {
        // 0x2 falls only in mask 0x62, so only the description view is redone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMakePurchaseFragmentCanBuySkuSkuDetailsSku(androidx.lifecycle.LiveData<java.lang.Boolean> MakePurchaseFragmentCanBuySkuSkuDetailsSku, int fieldId) {
        // 0x4 falls only in mask 0x6c, so only the card's enabled and click state is recomputed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and zeroed in one locked step. Changes that arrive during the pass
            // then set fresh bits and trigger a later rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garvatec.swen.billing.ui.MakePurchaseFragment makePurchaseFragment = mMakePurchaseFragment;
        java.lang.String sku = mSku;
        com.garvatec.swen.billing.MakePurchaseViewModel.SkuDetails skuDetails = mSkuDetails;
        java.lang.String skuDetailsPriceGetValue = null;
        boolean skuDetailsPriceNotFound = false;
        java.lang.String titleString = null;
        java.lang.String pricePeriodString = null;
        java.lang.String skuDetailsDescriptionGetValue = null;
        boolean skuDetailsDescriptionNotFound = false;
        java.lang.CharSequence trialPeriodText = null;
        java.lang.CharSequence periodText = null;
        android.graphics.drawable.Drawable icon = null;
        boolean canBuySku = false;

        // 0x6f is the union of all value masks, so when only 0x10 is dirty the whole computation
        // is skipped.
        if ((dirtyFlags & 0x6fL) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> skuDetailsPrice = null;
                int skuDetailsGeneratedDescriptionId = 0;
                int skuDetailsPricePeriodId = 0;

                    // Without a SkuDetails the resource ids stay 0 and the price LiveData stays
                    // null.
                    if (skuDetails != null) {
                        // read skuDetails.price
                        skuDetailsPrice = skuDetails.price;
                        // read skuDetails.generatedDescriptionId
                        skuDetailsGeneratedDescriptionId = skuDetails.generatedDescriptionId;
                        // read skuDetails.pricePeriodId
                        skuDetailsPricePeriodId = skuDetails.pricePeriodId;
                    }
                // Registering null removes any observer left on an earlier SkuDetails' price;
                // slots 1 and 2 below work the same way.
                updateLiveDataRegistration(0, skuDetailsPrice);

                if (skuDetailsPrice != null) {
                    // read skuDetails.price.getValue()
                    skuDetailsPriceGetValue = skuDetailsPrice.getValue();
                }
                java.lang.CharSequence generatedDescription = getRoot().getContext().getText(skuDetailsGeneratedDescriptionId);
                java.lang.CharSequence pricePeriod = getRoot().getContext().getText(skuDetailsPricePeriodId);
                // read skuDetails.price.getValue() == null
                skuDetailsPriceNotFound = skuDetailsPriceGetValue == null;
                java.lang.String priceString = skuDetailsPriceGetValue + "/";
                java.lang.String descriptionString = generatedDescription + " ";
                // Bits 0x400 and 0x200 record which price case applied, as listed in the flag
                // mapping.
                if((dirtyFlags & 0x61L) != 0) {
                    if(skuDetailsPriceNotFound) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // Example: description text "Monthly", price "4.99" and period text "month" give
                // the title "Monthly 4.99/month". A null price is concatenated as the text "null".
                titleString = descriptionString + (priceString + pricePeriod);
                // Computed only under 0x60, the same mask that writes skuPricePeriod, so a
                // price-only change leaves that view untouched.
                pricePeriodString = ((dirtyFlags & 0x60L) != 0) ? "/" + pricePeriod : null;
            }
            // Mirrors the price block under mask 0x62, using registration slot 1 for the
            // description LiveData.
            if ((dirtyFlags & 0x62L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> skuDetailsDescription = null;

                    if (skuDetails != null) {
                        // read skuDetails.description
                        skuDetailsDescription = skuDetails.description;
                    }
                updateLiveDataRegistration(1, skuDetailsDescription);

                if (skuDetailsDescription != null) {
                    // read skuDetails.description.getValue()
                    skuDetailsDescriptionGetValue = skuDetailsDescription.getValue();
                }
                // read skuDetails.description.getValue() == null
                skuDetailsDescriptionNotFound = skuDetailsDescriptionGetValue == null;
                if((dirtyFlags & 0x62L) != 0) {
                    if(skuDetailsDescriptionNotFound) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }
            if ((dirtyFlags & 0x60L) != 0) {
                int skuDetailsTrialPeriodId = 0;
                int skuDetailsPeriodId = 0;
                int skuDetailsIconDrawableId = 0;

                    if (skuDetails != null) {
                        // read skuDetails.trialPeriodId
                        skuDetailsTrialPeriodId = skuDetails.trialPeriodId;
                        // read skuDetails.periodId
                        skuDetailsPeriodId = skuDetails.periodId;
                        // read skuDetails.iconDrawableId
                        skuDetailsIconDrawableId = skuDetails.iconDrawableId;
                    }

                // These three values come from fixed ids on SkuDetails, so they change only when
                // the object itself is replaced, not when its LiveData changes.
                trialPeriodText = getRoot().getContext().getText(skuDetailsTrialPeriodId);
                periodText = getRoot().getContext().getText(skuDetailsPeriodId);
                icon = getRoot().getContext().getDrawable(skuDetailsIconDrawableId);
            }
            // The query depends on both the fragment and the sku inside SkuDetails, so a change to
            // either one, or to the canBuySku LiveData, reruns it.
            if ((dirtyFlags & 0x6cL) != 0) {
                java.lang.String skuDetailsSku = null;
                androidx.lifecycle.LiveData<java.lang.Boolean> makePurchaseFragmentCanBuySku = null;
                java.lang.Boolean makePurchaseFragmentCanBuySkuGetValue = null;

                    if (skuDetails != null) {
                        // read skuDetails.sku
                        skuDetailsSku = skuDetails.sku;
                    }

                // Without a fragment, slot 2 is unregistered and canBuySku stays false, which
                // disables the card.
                if (makePurchaseFragment != null) {
                    // read MakePurchaseFragment.canBuySku(skuDetails.sku)
                    makePurchaseFragmentCanBuySku = makePurchaseFragment.canBuySku(skuDetailsSku);
                }
                updateLiveDataRegistration(2, makePurchaseFragmentCanBuySku);

                if (makePurchaseFragmentCanBuySku != null) {
                    // read MakePurchaseFragment.canBuySku(skuDetails.sku).getValue()
                    makePurchaseFragmentCanBuySkuGetValue = makePurchaseFragmentCanBuySku.getValue();
                }
                // safeUnbox turns a null Boolean, such as a LiveData with no value yet, into
                // false.
                canBuySku = androidx.databinding.ViewDataBinding.safeUnbox(makePurchaseFragmentCanBuySkuGetValue);
            }
        }

        java.lang.String skuDetailsDescriptionString = null;
        if ((dirtyFlags & 0x62L) != 0) {
                if (skuDetailsDescriptionNotFound) {
                    // A null description shows the debug_price_not_found string instead of empty
                    // text.
                    skuDetailsDescriptionString = this.skuDescription.getResources().getString(R.string.debug_price_not_found);
                }
                else {
                    skuDetailsDescriptionString = skuDetailsDescriptionGetValue;
                }
        }
        java.lang.String skuDetailsPriceString = null;
        if ((dirtyFlags & 0x61L) != 0) {
                if (skuDetailsPriceNotFound) {
                    // A null price likewise shows debug_price_not_found, while the title still
                    // uses the raw value.
                    skuDetailsPriceString = this.skuPrice.getResources().getString(R.string.debug_price_not_found);
                }
                else {
                    skuDetailsPriceString = skuDetailsPriceGetValue;
                }
        }
        if ((dirtyFlags & 0x6cL) != 0) {
                this.rootCard.setEnabled(canBuySku);
                // Passing canBuySku as the clickable argument ties the card's clickability to the
                // same value as its enabled state, while the listener object itself never changes.
                androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.rootCard, cardClickListener, canBuySku);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.skuDescription, skuDetailsDescriptionString);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.skuImage, icon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.skuPeriod, periodText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.skuPricePeriod, pricePeriodString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trialPeriod, trialPeriodText);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.skuPrice, skuDetailsPriceString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.skuTitle, titleString);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // The title listener is a fixed object, so it is attached only on the 0x40 full pass
            // and not on every rebind.
            this.skuTitle.setOnClickListener(titleClickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Case 1 is the card and buys the sku held inside SkuDetails. Case 2 is the title and buys
        // the separately set sku string.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // skuDetails
                com.garvatec.swen.billing.MakePurchaseViewModel.SkuDetails skuDetails = mSkuDetails;
                // MakePurchaseFragment
                com.garvatec.swen.billing.ui.MakePurchaseFragment makePurchaseFragment = mMakePurchaseFragment;
                // skuDetails != null
                boolean skuDetailsNotNull = false;
                // MakePurchaseFragment != null
                boolean makePurchaseFragment1 = false;



                    skuDetailsNotNull = ((skuDetails) != (null));

                    makePurchaseFragment1 = ((makePurchaseFragment) != (null));

                // The card click needs both the fragment and SkuDetails; if either is missing, the
                // click does nothing.
                if (makePurchaseFragment1 && skuDetailsNotNull) {
                        // MakePurchaseFragment.makePurchase(skuDetails.sku)

                    makePurchaseFragment.makePurchase(skuDetails.sku);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // MakePurchaseFragment
                com.garvatec.swen.billing.ui.MakePurchaseFragment makePurchaseFragment = mMakePurchaseFragment;
                // sku
                java.lang.String sku = mSku;
                // MakePurchaseFragment != null
                boolean makePurchaseFragment1 = false;



                    makePurchaseFragment1 = ((makePurchaseFragment) != (null));

                // The title click needs only the fragment, and a null sku is passed on unchanged.
                if (makePurchaseFragment1) {
                        // MakePurchaseFragment.makePurchase(sku)

                    makePurchaseFragment.makePurchase(sku);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): skuDetails.price
        flag 1 (0x2L): skuDetails.description
        flag 2 (0x4L): MakePurchaseFragment.canBuySku(skuDetails.sku)
        flag 3 (0x8L): MakePurchaseFragment
        flag 4 (0x10L): sku
        flag 5 (0x20L): skuDetails
        flag 6 (0x40L): null
        flag 7 (0x80L): skuDetails.description.getValue() != null
        flag 8 (0x100L): skuDetails.description.getValue() == null
        flag 9 (0x200L): skuDetails.price.getValue() != null
        flag 10 (0x400L): skuDetails.price.getValue() == null
    flag mapping end*/
}
