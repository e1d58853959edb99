/*
 * Plain holder for eight string fields, several named in snake_case, each with one getter and one
 * setter and no other logic. Nothing is validated, trimmed or defaulted, so every field is null
 * until its setter is called, and a caller reading before setting gets null rather than an empty
 * string.
 */
package com.midalio.android.fate_it.pay;

public class Pay3 {

    private String extra;
    private String feeName;
    private String key;
    private String mch;
    private String notify_url;
    private String order_id;
    private String return_url;
    private String url;

    public String getExtra() {
        return extra;
    }

    public String getFeeName() {
        return feeName;
    }

    public String getKey() {
        return key;
    }

    public String getMch() {
        return mch;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getReturn_url() {
        return return_url;
    }

    public String getUrl() {
        return url;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMch(String mch) {
        this.mch = mch;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setReturn_url(String return_url) {
        this.return_url = return_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
