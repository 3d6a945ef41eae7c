/*
 * Builds the purchase list. For every product in TrivialDriveRepository.SKUS it inflates one
 * inventory_item binding into inventoryList and gives it this fragment, the product id and that
 * product's SkuDetails. canBuySku and makePurchase forward to MakePurchaseViewModel.
 */
package com.garvatec.swen.billing.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.garvatec.swen.R;
import com.garvatec.swen.billing.MakePurchaseViewModel;
import com.garvatec.swen.billing.TrivialDriveRepository;
import com.garvatec.swen.databinding.InventoryItemBinding;

public class MakePurchaseFragment extends Fragment {

    private MakePurchaseViewModel makePurchaseViewModel;

    public MakePurchaseFragment() {
        super(R.layout.fragment_make_purchase);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Scoped to this fragment, so the view model survives rotation and is cleared with the
        // fragment. AndroidViewModelFactory supplies the Application its constructor needs.
        makePurchaseViewModel = new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication()))
                .get(MakePurchaseViewModel.class);
        LinearLayout inventoryList = view.findViewById(R.id.inventoryList);
        for (String sku : TrivialDriveRepository.SKUS) {
            // attachToRoot true adds each row to inventoryList, in SKUS order.
            InventoryItemBinding binding = InventoryItemBinding.inflate(getLayoutInflater(), inventoryList, true);
            // Without a lifecycle owner the binding does not observe its LiveData values, such as
            // the price. The view lifecycle ends that observation when the view is destroyed.
            binding.setLifecycleOwner(getViewLifecycleOwner());
            binding.setMakePurchaseFragment(this);
            binding.setSku(sku);
            binding.setSkuDetails(makePurchaseViewModel.getSkuDetails(sku));
        }
    }

    public LiveData<Boolean> canBuySku(String sku) {
        return makePurchaseViewModel.canBuySku(sku);
    }

    public void makePurchase(String sku) {
        // requireActivity throws if the fragment is not attached, so this must be called while the
        // fragment is shown.
        makePurchaseViewModel.buySku(requireActivity(), sku);
    }
}
