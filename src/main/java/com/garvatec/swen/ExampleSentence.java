/*
 * Holds a source sentence and its target translation, and makes the pair Parcelable so it can
 * travel in an Intent or a Bundle. writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.garvatec.swen;

import android.os.Parcel;
import android.os.Parcelable;

public class ExampleSentence implements Parcelable {

    String sourceSentence;
    String targetSentence;

    public ExampleSentence(String source, String target) {
        sourceSentence = source;
        targetSentence = target;
    }

    /**
     * Reads in the order writeToParcel writes, source first and then target; swapping either side
     * swaps the two sentences.
     */
    protected ExampleSentence(Parcel in) {
        sourceSentence = in.readString();
        targetSentence = in.readString();
    }

    public static final Creator<ExampleSentence> CREATOR = new Creator<ExampleSentence>() {
        @Override
        public ExampleSentence createFromParcel(Parcel in) {
            return new ExampleSentence(in);
        }

        @Override
        public ExampleSentence[] newArray(int size) {
            return new ExampleSentence[size];
        }
    };

    public String getSourceSentence() {
        return sourceSentence;
    }

    public String getTargetSentence() {
        return targetSentence;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sourceSentence);
        dest.writeString(targetSentence);
    }
}
