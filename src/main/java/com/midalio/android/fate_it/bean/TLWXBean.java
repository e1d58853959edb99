/*
 * Holds a url plus a nested DataBean of transaction result fields such as appid, cusid, reqsn,
 * trxid, trxstatus, retcode, sign and weixinstr, all plain strings with getters and setters.
 * Unlike SFTData and TLData, neither class implements Serializable, so an instance can't be
 * written with Java object serialization as it stands.
 */
package com.midalio.android.fate_it.bean;

public class TLWXBean {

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
     * Static nested class with no reference to an outer TLWXBean; getData returns null until
     * setData is called.
     */
    public static class DataBean {

        private String appid;
        private String cusid;
        private String reqsn;
        private String retcode;
        /**
         * Stored as received and not compared against the other fields here.
         */
        private String sign;
        private String trxid;
        /**
         * trxstatus and retcode are kept as text; this class never checks or maps their values.
         */
        private String trxstatus;
        private String weixinstr;

        public String getAppid() {
            return appid;
        }

        public String getCusid() {
            return cusid;
        }

        public String getReqsn() {
            return reqsn;
        }

        public String getRetcode() {
            return retcode;
        }

        public String getSign() {
            return sign;
        }

        public String getTrxid() {
            return trxid;
        }

        public String getTrxstatus() {
            return trxstatus;
        }

        public String getWeixinstr() {
            return weixinstr;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setCusid(String cusid) {
            this.cusid = cusid;
        }

        public void setReqsn(String reqsn) {
            this.reqsn = reqsn;
        }

        public void setRetcode(String retcode) {
            this.retcode = retcode;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setTrxid(String trxid) {
            this.trxid = trxid;
        }

        public void setTrxstatus(String trxstatus) {
            this.trxstatus = trxstatus;
        }

        public void setWeixinstr(String weixinstr) {
            this.weixinstr = weixinstr;
        }
    }
}
