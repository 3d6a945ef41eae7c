/*
 * Shows one translation string, taken from its arguments, in fragment_online.
 */
package com.garvatec.swen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class OnlineFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online, container, false);
        TextView translationTextView = view.findViewById(R.id.onlineTranslationTextView);
        // The fragment must be created with an arguments Bundle, because getArguments() is null
        // otherwise and this line throws. A missing "translation" key shows empty text.
        translationTextView.setText(getArguments().getString("translation"));
        return view;
    }
}
