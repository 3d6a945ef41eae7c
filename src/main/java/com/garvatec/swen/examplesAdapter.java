/*
 * Binds ExampleSentence items to example_row views and colours matches pinkishYellow. In the
 * source sentence it colours keyWord, and in the target sentence each string in tra. Matching
 * ignores case and counts only at the very start of a sentence or right after a space, so it finds
 * word beginnings. Recycled row views are reused through convertView.
 */
package com.garvatec.swen;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class examplesAdapter extends ArrayAdapter<ExampleSentence> {

    private String keyWord;
    /**
     * Every element is searched in each target sentence, so the array and its entries must be
     * non-null.
     */
    private String[] tra;

    public examplesAdapter(Activity context, ArrayList<ExampleSentence> words, String keyWord, String[] tra) {
        super(context, 0, words);

        this.keyWord=keyWord;
        this.tra=tra;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.example_row, parent, false);
        }



        ExampleSentence objCurrentSentence = getItem(position);


        //keyword check
        TextView tvSource = listItemView.findViewById(R.id.firstSentenceTV);
        // String.valueOf turns a null sentence into the text "null" instead of failing.
        String sw = String.valueOf(objCurrentSentence.sourceSentence);


        Spannable wordToSpan = new SpannableString(sw);
        String wordToCheck = wordToSpan.toString();
        //start from beginning
        int start = wordToCheck.toLowerCase().indexOf(keyWord.toLowerCase());
        // A match at index 0 is coloured over [0, keyWord.length()); a match elsewhere is left to
        // the space-prefixed search below.
        if (start == 0)

            wordToSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.pinkishYellow)), start, keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    //middle
        start = wordToCheck.toLowerCase().indexOf( " " +keyWord.toLowerCase()); // leading space so only word starts are matched
        while (start > 0) {
            // The span starts at the space, so the space is coloured too. Example: in "ich habe
            // Haus" with keyWord "Haus", start is 8 and end is 13, which colours " Haus". A
            // keyword that begins a longer word, such as "Hausaufgabe", is coloured as well.
            int end = start + keyWord.length() + 1;
            if ((start > -1) && (end > start) && (end <= wordToCheck.length()))
                wordToSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.pinkishYellow)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Searching again from start + 1 moves past the current match, so the loop ends once
            // indexOf returns -1.
            start = wordToCheck.toLowerCase().indexOf( " " +keyWord.toLowerCase(), start + 1);
        }


        tvSource.setText(wordToSpan);
        //now translations

        tvSource = listItemView.findViewById(R.id.secondSentenceTV);

        sw = String.valueOf(objCurrentSentence.targetSentence);


        wordToSpan = new SpannableString(sw);
        wordToCheck = wordToSpan.toString();


        // Each translation is matched on its own against the same target sentence, and spans from
        // different entries may overlap.
        for(int indexT=0;indexT<tra.length;indexT++) {
            //start from beginning
            start = wordToCheck.toLowerCase().indexOf(tra[indexT].toLowerCase());
            if (start == 0)

                wordToSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.pinkishYellow)), start, tra[indexT].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //middle
            start = wordToCheck.toLowerCase().indexOf(" " + tra[indexT].toLowerCase()); // leading space so only word starts are matched
            while (start > 0) {
                int end = start + tra[indexT].length() + 1;
                if ((start > -1) && (end > start) && (end <= wordToCheck.length()))
                    wordToSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.pinkishYellow)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                start = wordToCheck.toLowerCase().indexOf(" " + tra[indexT].toLowerCase(), start + 1);
            }
        }

        tvSource.setText(wordToSpan);


        return listItemView;
    }
}
