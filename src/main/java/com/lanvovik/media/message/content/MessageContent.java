/*
 * Base for message bodies carried in a JSON envelope {t: type, d: encoded fields}. toJson wraps a
 * subclass's encodeFields string together with its getType. fromJson reads t and d back and hands
 * them to ContentFactory.
 */
package com.lanvovik.media.message.content;

import org.json.JSONObject;

public abstract class MessageContent {

    /**
     * A missing t defaults to 1 (Card). Malformed JSON is printed and gives null, and so does an
     * unknown type through the factory.
     */
    public static MessageContent fromJson(String content) {
        try {
            JSONObject o = new JSONObject(content);
            int t = o.optInt("t", 1);
            String d = o.optString("d");

            MessageContent c = ContentFactory.create(t, d);
            return c;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String toJson() {
        try {
            JSONObject o = new JSONObject();
            o.put("t", getType());
            o.put("d", encodeFields());
            // Every envelope also carries _require_peer_online set to 0, which fromJson does not
            // read.
            o.put("_require_peer_online", 0);
            return o.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected abstract String encodeFields();

    // 消息类型，由具体的子类定义
    public abstract int getType();
}
