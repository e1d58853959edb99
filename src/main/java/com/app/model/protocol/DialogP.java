package com.app.model.protocol;

/**
 * A call the server has set up: the channel both users join.
 */
public class DialogP extends BaseProtocol {
    /**
     * Null when the server sends no channel.
     */
    private String channel_name;

    public String getChannel_name() {
        return channel_name;
    }
}
