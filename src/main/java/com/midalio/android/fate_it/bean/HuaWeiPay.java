/*
 * Holds one payment request's parameters, eleven strings and one int, with a getter and setter per
 * field and no checks between them. Values stay exactly as set. Formatting the amount and
 * producing the signature are left to the code that fills or reads the object.
 */
package com.midalio.android.fate_it.bean;

public class HuaWeiPay {
    /**
     * amount is text, so a value like 0.01 keeps its exact digits instead of passing through a
     * floating-point type.
     */
    private String amount;
    private String applicationID;
    private String extReserved;
    private String merchantId;
    private String merchantName;
    private String productDesc;
    private String productName;
    private String requestId;
    /**
     * sdkChannel is the only int field and reads as 0 when never set.
     */
    private int sdkChannel;
    private String serviceCatalog;
    /**
     * sign is a plain string, and changing any other field afterwards does not update it.
     */
    private String sign;
    private String url;
    public String getAmount() {
        return amount;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public String getExtReserved() {
        return extReserved;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getSdkChannel() {
        return sdkChannel;
    }

    public String getServiceCatalog() {
        return serviceCatalog;
    }

    public String getSign() {
        return sign;
    }

    public String getUrl() {
        return url;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public void setExtReserved(String extReserved) {
        this.extReserved = extReserved;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSdkChannel(int sdkChannel) {
        this.sdkChannel = sdkChannel;
    }

    public void setServiceCatalog(String serviceCatalog) {
        this.serviceCatalog = serviceCatalog;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
