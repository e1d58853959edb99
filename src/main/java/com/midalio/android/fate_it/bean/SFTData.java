/*
 * Holds one payment-order response as a top-level url plus a nested DataBean of order fields, all
 * kept as plain strings with getters and setters and no checks. Both levels implement
 * Serializable, so an instance can be written with Java object serialization as long as every
 * field stays serializable. The nested class is static, so serializing a DataBean carries no
 * hidden reference to an SFTData. No serialVersionUID is declared, so the JVM derives one from the
 * class shape, and adding, removing or retyping a field makes previously serialized copies fail to
 * read back.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * Every field starts as null and stays null until its setter runs; nothing here fills defaults.
 */
public class SFTData implements Serializable {

    /**
     * getData returns null if setData was never called, so callers must check before reading any
     * DataBean value.
     */
    private DataBean data;
    /**
     * Stored and returned unchanged; it is independent of the nested order fields.
     */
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
     * Static nested, so it can be built and serialized without an SFTData around it; it must
     * itself implement Serializable, or writing an SFTData whose data is non-null fails with
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {

        /**
         * Field names begin with a capital letter while the accessors use bean style (getCharset
         * for Charset); any tool that maps by field name sees the capitalised spelling, so
         * renaming a field changes that mapping.
         */
        private String Charset;
        private String Currency;
        private String Ext1;
        private String Ext2;
        private String MsgSender;
        private String Name;
        private String NotifyUrl;
        /**
         * The amount is held as text exactly as given, so no parsing, rounding or currency
         * handling happens in this class.
         */
        private String OrderAmount;
        private String OrderNo;
        private String OrderTime;
        private String PageUrl;
        private String PayChannel;
        private String PayType;
        private String ProductName;
        private String SendTime;
        /**
         * SignMsg and SignType are stored as opaque strings; this class neither computes nor
         * checks them, so changing another field leaves SignMsg as it was.
         */
        private String SignMsg;
        private String SignType;
        private String TraceNo;
        private String Version;

        public String getCharset() {
            return Charset;
        }

        public String getCurrency() {
            return Currency;
        }

        public String getExt1() {
            return Ext1;
        }

        public String getExt2() {
            return Ext2;
        }

        public String getMsgSender() {
            return MsgSender;
        }

        public String getName() {
            return Name;
        }

        public String getNotifyUrl() {
            return NotifyUrl;
        }

        public String getOrderAmount() {
            return OrderAmount;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public String getOrderTime() {
            return OrderTime;
        }

        public String getPageUrl() {
            return PageUrl;
        }

        public String getPayChannel() {
            return PayChannel;
        }

        public String getPayType() {
            return PayType;
        }

        public String getProductName() {
            return ProductName;
        }

        public String getSendTime() {
            return SendTime;
        }

        public String getSignMsg() {
            return SignMsg;
        }

        public String getSignType() {
            return SignType;
        }

        public String getTraceNo() {
            return TraceNo;
        }

        public String getVersion() {
            return Version;
        }

        public void setCharset(String Charset) {
            this.Charset = Charset;
        }

        public void setCurrency(String Currency) {
            this.Currency = Currency;
        }

        public void setExt1(String Ext1) {
            this.Ext1 = Ext1;
        }

        public void setExt2(String Ext2) {
            this.Ext2 = Ext2;
        }

        public void setMsgSender(String MsgSender) {
            this.MsgSender = MsgSender;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setNotifyUrl(String NotifyUrl) {
            this.NotifyUrl = NotifyUrl;
        }

        public void setOrderAmount(String OrderAmount) {
            this.OrderAmount = OrderAmount;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public void setOrderTime(String OrderTime) {
            this.OrderTime = OrderTime;
        }

        public void setPageUrl(String PageUrl) {
            this.PageUrl = PageUrl;
        }

        public void setPayChannel(String PayChannel) {
            this.PayChannel = PayChannel;
        }

        public void setPayType(String PayType) {
            this.PayType = PayType;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public void setSendTime(String SendTime) {
            this.SendTime = SendTime;
        }

        public void setSignMsg(String SignMsg) {
            this.SignMsg = SignMsg;
        }

        public void setSignType(String SignType) {
            this.SignType = SignType;
        }

        public void setTraceNo(String TraceNo) {
            this.TraceNo = TraceNo;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }
    }

}
