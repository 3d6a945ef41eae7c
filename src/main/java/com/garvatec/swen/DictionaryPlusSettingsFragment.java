/*
 * Shows one checkbox per language code in R.array.dictionaryPlusLanguages, labelled in English and
 * checked when the code is part of the activity's dictionaryPlusSA. Any change rebuilds the whole
 * selection string from every box and hands it back to SettingsActivity, marking it updated.
 */
package com.garvatec.swen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DictionaryPlusSettingsFragment extends Fragment {
    String[] languages;
    CheckBox[] checkBoxes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dictionary_plus_settings, container, false);
        LinearLayout ll = view.findViewById(R.id.dictionaryPlusLL);
        final SettingsActivity activity = (SettingsActivity) getActivity();
        // Splitting "+de+fr" on '+' gives "", "de" and "fr"; the empty first entry matches no
        // code.
        List<String> chosen = Arrays.asList(activity.dictionaryPlusSA.split("\\+"));

        languages = getResources().getStringArray(R.array.dictionaryPlusLanguages);
        checkBoxes = new CheckBox[languages.length];
        for (int i = 0; i < languages.length; i++) {
            checkBoxes[i] = new CheckBox(getContext());
            // A code such as "de" shows as "German".
            checkBoxes[i].setText(new Locale(languages[i]).getDisplayLanguage(Locale.ENGLISH));
            checkBoxes[i].setChecked(chosen.contains(languages[i]));
            checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    StringBuilder s = new StringBuilder();
                    // Built in array order, not click order: with de before fr in the array,
                    // checking fr then de gives "+de+fr"; no boxes checked gives an empty string.
                    for (int j = 0; j < languages.length; j++)
                        if (checkBoxes[j].isChecked())
                            s.append("+").append(languages[j]);
                    activity.setDictionaryPlusSA(s.toString());
                    activity.isDictionaryPlusUpdated = true;
                }
            });
            ll.addView(checkBoxes[i]);
        }
        return view;
    }
}
