/*
 * Carries a voice chat message read from a JSON body with a url and a duration, and labels the
 * duration as the number followed by a double quote mark.
 */
package com.midalio.android.fate_it.chat.message;

import org.json.JSONObject;

public class VoiceMessage{
    private String url;
    private long duration;

    public static VoiceMessage fromJson(String bodyJson){
        VoiceMessage voice = new VoiceMessage();
        try {
            JSONObject json = new JSONObject(bodyJson);
            voice.setUrl(json.optString("url"));
            // Unlike VideoMessage, the duration is kept exactly as read, without scaling.
            voice.setDuration(json.optLong("duration", 0));
        }catch(Exception e){
        }
        return voice;
    }

    /**
     * A duration of 12 becomes the label 12 followed by a double quote.
     */
    public String getDisplayDuration(){
        return duration + "\"";
    }

    public String getUrl() {
        return url;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
