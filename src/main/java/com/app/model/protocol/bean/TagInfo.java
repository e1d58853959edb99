package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A badge shown beside a name: a picture or an SVGA animation.
 */
public class TagInfo implements Serializable {
    private String tag_url;
    private String tag_type;

    public String getTag_url() {
        return tag_url;
    }

    public String getTag_type() {
        return tag_type;
    }

    /** The badge is an SVGA animation. */
    public boolean isSvga() {
        // Only the file ending decides: a null address or any other ending is treated as a
        // picture, and tag_type is not consulted.
        return tag_url != null && tag_url.endsWith(".svga");
    }
}
