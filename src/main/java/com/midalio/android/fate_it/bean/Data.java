/*
 * Carries fourteen order and merchant string fields, each with a getter and setter and no checks
 * between them. Amounts, dates and identifiers are all kept as text exactly as received. Any
 * parsing, formatting or signing happens in the code that reads them.
 */
package com.midalio.android.fate_it.bean;

public class Data {
    private String commodityName;
    private String ip;
    /**
     * mchId and merchantId are separate fields with no link between them; setting one leaves the
     * other unchanged.
     */
    private String mchId;
    private String merchantId;
    private String notifyUrl;
    private String orderDate;
    private String orderNo;
    private String productId;
    private String requestNo;
    private String returnUrl;
    /**
     * sign is stored as the string it was given. Nothing here computes it or checks it against the
     * other fields, so changing another field later leaves sign unchanged.
     */
    private String sign;
    private String storeId;
    /**
     * transAmt is text, not a number. A value such as 10.00 stays exactly that string, so sorting
     * or summing needs a parse first.
     */
    private String transAmt;
    private String url;

    public String getCommodityName() {
        return commodityName;
    }

    public String getIp() {
        return ip;
    }

    public String getMchId() {
        return mchId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getProductId() {
        return productId;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getSign() {
        return sign;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getTransAmt() {
        return transAmt;
    }

    public String getUrl() {
        return url;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setTransAmt(String transAmt) {
        this.transAmt = transAmt;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
