/*
 * Carries a url together with a FormDataBean of ten string parameters whose names all start with
 * "pay_". Both classes implement Serializable, so the whole object can go through Java
 * serialization. Nothing here builds or checks the values: each getter returns exactly what the
 * matching setter stored, and unset fields read as null.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * Java serialization also writes formData, so FormDataBean must stay Serializable, or writing a
 * BKPayData with a non-null formData fails with NotSerializableException.
 */
public class BKPayData implements Serializable {
    private String url;
    private FormDataBean formData;

    public FormDataBean getFormData() {
        return formData;
    }

    public String getUrl() {
        return url;
    }

    public void setFormData(FormDataBean formData) {
        this.formData = formData;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Static nested, so it holds no reference to a BKPayData and can be created or serialized on
     * its own.
     */
    public static class FormDataBean implements Serializable {

        /**
         * pay_amount is a String, so no numeric rounding or formatting happens here; the value is
         * kept character for character.
         */
        private String pay_amount;
        private String pay_applydate;
        private String pay_attach;
        private String pay_bankcode;
        private String pay_callbackurl;
        /**
         * Stored as given; nothing in this class computes it, so changing another field does not
         * update pay_md5sign.
         */
        private String pay_md5sign;
        private String pay_memberid;
        private String pay_notifyurl;
        private String pay_orderid;
        private String pay_productname;

        public String getPay_amount() {
            return pay_amount;
        }

        public String getPay_applydate() {
            return pay_applydate;
        }

        public String getPay_attach() {
            return pay_attach;
        }

        public String getPay_bankcode() {
            return pay_bankcode;
        }

        public String getPay_callbackurl() {
            return pay_callbackurl;
        }

        public String getPay_md5sign() {
            return pay_md5sign;
        }

        public String getPay_memberid() {
            return pay_memberid;
        }

        public String getPay_notifyurl() {
            return pay_notifyurl;
        }

        public String getPay_orderid() {
            return pay_orderid;
        }

        public String getPay_productname() {
            return pay_productname;
        }

        public void setPay_amount(String pay_amount) {
            this.pay_amount = pay_amount;
        }

        public void setPay_applydate(String pay_applydate) {
            this.pay_applydate = pay_applydate;
        }

        public void setPay_attach(String pay_attach) {
            this.pay_attach = pay_attach;
        }

        public void setPay_bankcode(String pay_bankcode) {
            this.pay_bankcode = pay_bankcode;
        }

        public void setPay_callbackurl(String pay_callbackurl) {
            this.pay_callbackurl = pay_callbackurl;
        }

        public void setPay_md5sign(String pay_md5sign) {
            this.pay_md5sign = pay_md5sign;
        }

        public void setPay_memberid(String pay_memberid) {
            this.pay_memberid = pay_memberid;
        }

        public void setPay_notifyurl(String pay_notifyurl) {
            this.pay_notifyurl = pay_notifyurl;
        }

        public void setPay_orderid(String pay_orderid) {
            this.pay_orderid = pay_orderid;
        }

        public void setPay_productname(String pay_productname) {
            this.pay_productname = pay_productname;
        }
    }
}
