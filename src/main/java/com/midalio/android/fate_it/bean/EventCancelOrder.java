/*
 * Carries the id of the cancelled order, set at construction.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * EventBus: a video-date order was cancelled.
 */
public class EventCancelOrder implements Serializable {
    private String orderId;

    public EventCancelOrder(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}
