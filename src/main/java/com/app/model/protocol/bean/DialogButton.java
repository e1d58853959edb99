package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A choice of a call dialog ("audio", "video"): its title, price, whether it is locked; a locked one may carry a notice (tip_popup).
 */
public class DialogButton extends BaseProtocol {
    private String title;
    private String type;
    private String price_text;
    private boolean is_lock;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Text to show as is; no numeric price is kept.
     */
    public String getPrice_text() {
        return price_text;
    }

    /**
     * Defaults to false, so a choice counts as open unless the server marks it locked.
     */
    public boolean isIs_lock() {
        return is_lock;
    }
}
