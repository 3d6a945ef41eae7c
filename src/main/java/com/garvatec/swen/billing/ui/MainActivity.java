/*
 * Only sets activity_purchase as its content view. It has no logic of its own and keeps no state.
 */
package com.garvatec.swen.billing.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garvatec.swen.R;

// The purchase screen: MakePurchaseFragment lists the premium products.
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
    }
}
