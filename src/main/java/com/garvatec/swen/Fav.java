/*
 * Bundles three string arrays of IDs, words and translations into one object.
 */
package com.garvatec.swen;

public class Fav {
    String[] favID;
    String[] favWord;
    String[] favTrans;

    public Fav (String[] w2ID,
                String[] w2Word,
                String[] w2Trans) {
        // Stores the caller's array references without copying, so later changes to those arrays
        // show here.
        favID = w2ID;
        favWord = w2Word;
        favTrans = w2Trans;
    }
}
