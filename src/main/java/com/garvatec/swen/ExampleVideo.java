/*
 * Holds a video id and a start second. VideoFragment fills it from JSON with Gson, which matches
 * the private fields by name.
 */
package com.garvatec.swen;

public class ExampleVideo {

    private String videoID;
    private int startSecond;

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public int getStartSecond() {
        return startSecond;
    }

    public void setStartSecond(int startSecond) {
        this.startSecond = startSecond;
    }
}
