/*
 * A serializable holder of two strings, an id and a type, each read and written through its own
 * getter and setter without any checks.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * What is shared: its type ("family") and id.
 */
public class ShareParam implements Serializable {
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
