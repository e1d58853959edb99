/*
 * Holds two integer costs, one for video and one for voice. Each is read and written through
 * getters and setters and stays 0 until set.
 */
package com.lanvovik.media.voip.bean;

public class RongCost {

    private int videocost;
    private int voicecost;

    public int getVideocost() {
        return videocost;
    }

    public int getVoicecost() {
        return voicecost;
    }

    public void setVideocost(int videocost) {
        this.videocost = videocost;
    }

    public void setVoicecost(int voicecost) {
        this.voicecost = voicecost;
    }
}
