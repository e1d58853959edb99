/*
 * Carries an image chat message as a url and an integer mask, read from and written to a JSON body
 * under those same key names.
 */
package com.midalio.android.fate_it.chat.message;

import org.json.JSONObject;

public class ImageMessage {
    private String url;
    private int mask;

    public static ImageMessage fromJson(String bodyJson) {
        ImageMessage image = new ImageMessage();
        try {
            // If the body does not parse, the returned message has a null url and a mask of 0.
            JSONObject json = new JSONObject(bodyJson);
            image.setUrl(json.optString("url"));
            image.setMask(json.optInt("mask", 0));
        } catch (Exception e) {
        }
        return image;
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("url", url);
            json.put("mask", mask);
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public int getMask() {
        return mask;
    }

    public String getUrl() {
        return url;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
