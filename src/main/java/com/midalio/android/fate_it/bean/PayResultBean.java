/*
 * Carries a payment order result: partner id, amount, order id, attach data, return and callback
 * URLs, signature, type and a URL. All are plain values copied straight through getters and
 * setters.
 */
package com.midalio.android.fate_it.bean;

public class PayResultBean {
    private String parter;
    /**
     * Read by getOvalue but written by setValue, not setOvalue, so look for setValue when tracing
     * where the amount comes from.
     */
    private int ovalue;
    private String orderid;
    private String attach;
    private String hrefbackurl;
    /**
     * Stored as received; no code in this class computes or checks the signature.
     */
    private String sign;
    private String callbackurl;
    private int type;
    private String url;

    public String getAttach() {
        return attach;
    }

    public String getCallbackurl() {
        return callbackurl;
    }

    public String getHrefbackurl() {
        return hrefbackurl;
    }

    public String getOrderid() {
        return orderid;
    }

    public int getOvalue() {
        return ovalue;
    }

    public String getParter() {
        return parter;
    }

    public String getSign() {
        return sign;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setCallbackurl(String callbackurl) {
        this.callbackurl = callbackurl;
    }

    public void setHrefbackurl(String hrefbackurl) {
        this.hrefbackurl = hrefbackurl;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setParter(String parter) {
        this.parter = parter;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValue(int value) {
        this.ovalue = value;
    }
}
