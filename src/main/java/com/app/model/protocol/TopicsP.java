package com.app.model.protocol;

import java.util.List;

/**
 * Topics to start a chat with.
 */
public class TopicsP extends BaseProtocol {
    /**
     * Null, not an empty list, when the response has no topics; check before use.
     */
    private List<String> topics;

    public List<String> getTopics() {
        return topics;
    }
}
