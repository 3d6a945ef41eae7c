/*
 * Plain holder for one dictionary word with its translations' names and ids.
 */
package com.garvatec.swen;

public class Word {
    int wordID;
    String wordName;
    String wordNote;
    int isFav;
    int langId;
    String transcription;
    String[] translationName;
    int[] translationID;
}
