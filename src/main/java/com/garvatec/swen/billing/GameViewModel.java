/*
 * Exposes purchase state from TrivialDriveRepository to the UI: one LiveData per product and a
 * combined hasPremium flag. The constructor registers one shared observer on the isPurchased
 * LiveData of every product in SKUS. When any of them changes, the observer rereads all of them
 * and sets hasPremium to true if at least one is owned. The nested factory lets a
 * ViewModelProvider build this class with the repository passed in.
 */
package com.garvatec.swen.billing;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

// The user's premium state for HomeActivity: which of the premium products are owned.
public class GameViewModel extends ViewModel {

    private final TrivialDriveRepository tdr;
    /**
     * MediatorLiveData watches its sources only while it has an active observer, so hasPremium
     * stays unset until something observes it.
     */
    private final MediatorLiveData<Boolean> hasPremium = new MediatorLiveData<>();

    public GameViewModel(TrivialDriveRepository tdr) {
        this.tdr = tdr;
        Observer<Boolean> update = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean owned) {
                // The observer is shared, so it does not know which source fired and rereads every
                // product's value instead. A null value counts as not owned: monthly true with the
                // others null gives true.
                boolean any = false;
                for (String sku : TrivialDriveRepository.SKUS)
                    any |= Boolean.TRUE.equals(GameViewModel.this.tdr.isPurchased(sku).getValue());
                hasPremium.setValue(any);
            }
        };
        // Adding the same observer to several sources is allowed. addSource throws only when one
        // LiveData is added again with a different observer.
        for (String sku : TrivialDriveRepository.SKUS) hasPremium.addSource(tdr.isPurchased(sku), update);
    }

    public LiveData<Boolean> isLifetime() {
        return tdr.isPurchased(TrivialDriveRepository.SKU_PREMIUM);
    }

    public LiveData<Boolean> isMonthlySubscriber() {
        return tdr.isPurchased(TrivialDriveRepository.SKU_MONTHLY);
    }

    public LiveData<Boolean> isYearlySubscriber() {
        return tdr.isPurchased(TrivialDriveRepository.SKU_YEARLY);
    }

    public LiveData<Boolean> hasPremium() {
        return hasPremium;
    }

    public static class GameViewModelFactory implements ViewModelProvider.Factory {
        private final TrivialDriveRepository trivialDriveRepository;

        public GameViewModelFactory(TrivialDriveRepository trivialDriveRepository) {
            this.trivialDriveRepository = trivialDriveRepository;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds a GameViewModel, so it may only be used to
            // request that class. Any other class fails with a ClassCastException where the caller
            // uses the result.
            return (T) new GameViewModel(trivialDriveRepository);
        }
    }
}
