/*
 * Turns a raw poll reply into a message of type 1. parse treats null, empty and "{}" as missing
 * and stores empty content for them; otherwise it keeps the whole reply text as content. Both
 * branches also call setTimestamp(1), which stores nothing.
 */
package com.weltetia.android.push.message;

import android.text.TextUtils;

import com.weltetia.android.push.sign.ParamSigner;

public class PushMessage {

    private String content;
    private int type;

    public static PushMessage parse(String res) {
        res = ParamSigner.orDefault(res, "");
        if (TextUtils.isEmpty(res)) {
            PushMessage message = new PushMessage();
            message.setType(1);
            message.setTimestamp(1L);
            message.setContent("");
            return message;
        }
        else {
            PushMessage message = new PushMessage();
            message.setType(1);
            message.setTimestamp(1L);
            message.setContent(res);
            return message;
        }
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Argument is discarded; the class has no timestamp field.
     */
    public void setTimestamp(long timestamp) {
    }

    public void setType(int type) {
        this.type = type;
    }
}
