/*
 * Turns a call's end reason into display text and reads a call message's content from JSON.
 * formatReason maps a CallAction to a string resource through the application context from App,
 * and appends msgTime only for hangups. parse builds an instance from a JSON string and fills
 * extra and reason. duration has a setter, but parse never sets it, so it stays 0 until a caller
 * sets it.
 */
package com.midalio.android.fate_it.bean;

import android.content.Context;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.App;
import com.lanvovik.media.config.CallAction;

import org.json.JSONObject;

public class VoipMessageContent {
    private String extra;
    private int reason;
    private long duration;

    /**
     * Several actions share one text, such as BUSY_LINE with NO_RESPONSE, or REMOTE_REJECT with
     * REMOTE_BUSY_LINE. Any CallAction value that no case lists leaves res null, and null is
     * returned. Resources are looked up on every call, so the text follows the app's current
     * locale.
     */
    public static String formatReason(CallAction reason, String msgTime) {
        Context context = App.getAppContext();
        String res = null;
        switch (reason) {
            case BUSY_LINE:
            case NO_RESPONSE:
                res = context.getResources().getString(R.string.fj);
                break;
            case REJECT:
                res = context.getResources().getString(R.string.fk);
                break;
            // Only these two cases use msgTime. The text is the resource string followed directly
            // by msgTime with no separator, so msgTime must carry its own spacing, and a null
            // msgTime is appended as "null".
            case HANGUP:
            case REMOTE_HANGUP:
                res = context.getResources().getString(R.string.f8) + msgTime;
                break;
            case CANCEL:
                res = context.getResources().getString(R.string.fi);
                break;
            case NETWORK_ERROR:
            case REMOTE_NETWORK_ERROR:
                res = context.getResources().getString(R.string.f1);
                break;
            case OTHER_DEVICE_HAD_ACCEPTED:
                res = context.getResources().getString(R.string.f4);
                break;
            case CALL_FAILED:
                res = context.getResources().getString(R.string.fc);
                break;
            case REMOTE_REJECT:
            case REMOTE_BUSY_LINE:
                res = context.getResources().getString(R.string.fl);
                break;
            case REMOTE_CANCEL:
                res = context.getResources().getString(R.string.fm);
                break;
            case REMOTE_NO_RESPONSE:
                res = context.getResources().getString(R.string.fn);
                break;
        }
        return res;
    }

    /**
     * Never throws. If content is not valid JSON, the exception is swallowed and an instance with
     * extra null and reason 0 is returned. A missing "extra" key gives an empty string, and a
     * missing or non-numeric "reason" gives 0, so callers can't tell a missing reason from a real
     * 0.
     */
    public static VoipMessageContent parse(String content) {
        VoipMessageContent c = new VoipMessageContent();
        try {
            JSONObject jsonObject = new JSONObject(content);
            c.setExtra(jsonObject.optString("extra"));
            c.setReason(jsonObject.optInt("reason"));
        } catch (Exception ignored) {

        }
        return c;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
