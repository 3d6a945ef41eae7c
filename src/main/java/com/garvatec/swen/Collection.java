/*
 * Plain holder for one collection row: an id, a type id and the two strings Sen0 and Sen1.
 */
package com.garvatec.swen;

public class Collection {
    int id;
    int typeID;
    String Sen0;
    String Sen1;

    public Collection(int id, int typeID, String Sen0, String Sen1) {
        this.id = id;
        this.typeID = typeID;
        this.Sen0 = Sen0;
        this.Sen1 = Sen1;
    }
}
