/*
 * Holds recording settings: an isOpen switch, an API address, and interval and duration values.
 * All are plain fields with getters and setters, and this class fixes no units for the interval or
 * duration.
 */
package com.midalio.android.fate_it.bean;

public class RecordBean {
    /**
     * An int switch rather than a boolean; it is 0 when never set.
     */
    private int isOpen;//是否开启录制
    private String apiUrl;
    private int recordInterval;
    private int recordDuration;


    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(int recordDuration) {
        this.recordDuration = recordDuration;
    }

    public int getRecordInterval() {
        return recordInterval;
    }

    public void setRecordInterval(int recordInterval) {
        this.recordInterval = recordInterval;
    }
}
