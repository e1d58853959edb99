/*
 * Holds a gift chat message and converts it to and from a JSON body with the keys pid, cnt, text
 * and img. fromJson passes pid through setGiftId, which also looks the gift object up in
 * GiftCache, so a parsed message carries both the id and the looked-up gift. toJson writes only
 * the id and not the gift object, so the receiving side resolves the gift again in the same way.
 */
package com.midalio.android.fate_it.chat.message;

import com.midalio.android.fate_it.bean.Gift;
import com.midalio.android.fate_it.chatsession.GiftCache;

import org.json.JSONObject;

public class GiftMessage {
    private int giftId;
    /**
     * Derived from giftId by setGiftId; setGift can replace it without changing giftId, and toJson
     * still writes giftId.
     */
    private Gift gift;
    private int count;
    private String text;
    private String imageUrl;

    /**
     * 复写了giftId的set方法，会自动匹配对应的礼物
     *
     * @param bodyJson 消息体
     * @return 消息体
     */
    public static GiftMessage fromJson(String bodyJson) {
        GiftMessage message = new GiftMessage();
        // If the body is not valid JSON, nothing is set: giftId and count stay 0, and gift, text
        // and imageUrl stay null.
        try {
            JSONObject json = new JSONObject(bodyJson);
            // A missing pid reads as 0, and setGiftId still runs the cache lookup for 0.
            message.setGiftId(json.optInt("pid"));
            message.setCount(json.optInt("cnt"));
            message.setText(json.optString("text"));
            message.setImageUrl(json.optString("img"));
        } catch (Exception e) {
            //异常不予处理
        }
        return message;
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("pid", getGiftId());
            json.put("cnt", getCount());
            json.put("text", getText());
            json.put("img", getImageUrl());
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public int getCount() {
        return count;
    }

    public Gift getGift() {
        return gift;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return text;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
        this.gift = GiftCache.getInstance().findGift(giftId);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setText(String text) {
        this.text = text;
    }
}
