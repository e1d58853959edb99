/*
 * Holds one payment-order response as a url plus a nested DataBean of order fields. It follows the
 * same shape as SFTData but uses camelCase field names and a different field set, such as
 * merchantId, pickupUrl and receiveUrl. Every value is a String with a plain getter and setter, so
 * no field is parsed, validated or derived from another. Both classes implement Serializable and
 * declare no serialVersionUID, so the serialized form depends on the exact field list, and
 * changing it breaks reading older serialized copies.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

public class TLData implements Serializable {

    /**
     * Null until setData runs; callers must check before reading nested values.
     */
    private DataBean data;
    private String url;

    public DataBean getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Static nested, so it carries no reference to an enclosing TLData and can be serialized
     * alone; it must stay Serializable for a TLData holding non-null data to serialize.
     */
    public static class DataBean implements Serializable {

        /**
         * ext1 and ext2 are free-form strings passed through untouched.
         */
        private String ext1;
        private String ext2;
        private String inputCharset;
        private String language;
        private String merchantId;
        /**
         * Amount and currency stay as the raw strings supplied; nothing here converts or rounds
         * them.
         */
        private String orderAmount;
        private String orderCurrency;
        /**
         * The order time is text, and this class enforces no format on it.
         */
        private String orderDatetime;
        private String orderNo;
        private String payType;
        private String pickupUrl;
        private String productName;
        private String receiveUrl;
        /**
         * Stored as given and never recomputed, so editing any other field leaves it unchanged.
         */
        private String signMsg;
        private String signType;
        private String version;

        public String getExt1() {
            return ext1;
        }

        public String getExt2() {
            return ext2;
        }

        public String getInputCharset() {
            return inputCharset;
        }

        public String getLanguage() {
            return language;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public String getOrderCurrency() {
            return orderCurrency;
        }

        public String getOrderDatetime() {
            return orderDatetime;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getPayType() {
            return payType;
        }

        public String getPickupUrl() {
            return pickupUrl;
        }

        public String getProductName() {
            return productName;
        }

        public String getReceiveUrl() {
            return receiveUrl;
        }

        public String getSignMsg() {
            return signMsg;
        }

        public String getSignType() {
            return signType;
        }

        public String getVersion() {
            return version;
        }

        public void setExt1(String ext1) {
            this.ext1 = ext1;
        }

        public void setExt2(String ext2) {
            this.ext2 = ext2;
        }

        public void setInputCharset(String inputCharset) {
            this.inputCharset = inputCharset;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public void setOrderCurrency(String orderCurrency) {
            this.orderCurrency = orderCurrency;
        }

        public void setOrderDatetime(String orderDatetime) {
            this.orderDatetime = orderDatetime;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setPickupUrl(String pickupUrl) {
            this.pickupUrl = pickupUrl;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setReceiveUrl(String receiveUrl) {
            this.receiveUrl = receiveUrl;
        }

        public void setSignMsg(String signMsg) {
            this.signMsg = signMsg;
        }

        public void setSignType(String signType) {
            this.signType = signType;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
