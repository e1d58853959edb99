package com.app.model.protocol.bean;

/**
 * A kind of feedback: the value sent to the server and the title shown.
 */
public class FeedBackType {
    /**
     * Final and set only in the constructor; type is what goes to the server, title what is shown.
     */
    private final String type;
    private final String title;

    public FeedBackType(String type, String title) {
        this.type = type;
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
