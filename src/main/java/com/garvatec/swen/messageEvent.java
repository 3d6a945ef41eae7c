/*
 * Message holder pairing a list of Collection rows with an AdView. Only the list has a getter, so
 * a receiver can read the list back but not the view.
 */
package com.garvatec.swen;

import com.google.android.gms.ads.AdView;

import java.util.List;

public class messageEvent {
    private List<Collection> collectionList;
    private AdView adView;

    public void setCollectionList(List<Collection> collectionList) {
        this.collectionList = collectionList;
    }

    public List<Collection> getCollectionList() {
        return collectionList;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }
}
