package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * The chat assistant's hint over the chat input, shown for tip_duration seconds.
 */
public class ChatAssistantMenu implements Serializable {
    private String tip;
    private int tip_duration;

    public String getTip() {
        return tip;
    }

    /**
     * In seconds; 0 when the response leaves it out.
     */
    public int getTip_duration() {
        return tip_duration;
    }
}
