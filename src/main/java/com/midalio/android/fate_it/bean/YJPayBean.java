/*
 * Holds a payment request as a url plus a FormDataBean whose string fields make up a form, such as
 * customerid, sdorderno, total_fee, paytype, notifyurl, returnurl and sign. Both classes implement
 * Serializable, and Java serialization of a YJPayBean writes its formData along with it. Nothing
 * here builds, orders or checks the fields, sign included, so whatever the caller sets is passed
 * on unchanged.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

public class YJPayBean implements Serializable {

    private String url;
    /**
     * Stays null until setFormData runs; getFormData returns the same object that was set, not a
     * copy.
     */
    private FormDataBean formData;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public FormDataBean getFormData() {
        return formData;
    }

    public void setFormData(FormDataBean formData) {
        this.formData = formData;
    }

    /**
     * Static nested, so it is created with new YJPayBean.FormDataBean() and needs no enclosing
     * instance.
     */
    public static class FormDataBean implements Serializable {

        private String version;
        private String customerid;
        private String sdorderno;
        /**
         * A String, so its format, such as "10.00" or "1000", is whatever the caller supplies; no
         * numeric check is done here.
         */
        private String total_fee;
        private String paytype;
        private String bankcode;
        private String notifyurl;
        private String returnurl;
        private String get_code;
        private String remark;
        /**
         * Stored as given; this class neither computes nor verifies it, so changing any other form
         * field after it is set leaves it unchanged.
         */
        private String sign;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getCustomerid() {
            return customerid;
        }

        public void setCustomerid(String customerid) {
            this.customerid = customerid;
        }

        public String getSdorderno() {
            return sdorderno;
        }

        public void setSdorderno(String sdorderno) {
            this.sdorderno = sdorderno;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public String getBankcode() {
            return bankcode;
        }

        public void setBankcode(String bankcode) {
            this.bankcode = bankcode;
        }

        public String getNotifyurl() {
            return notifyurl;
        }

        public void setNotifyurl(String notifyurl) {
            this.notifyurl = notifyurl;
        }

        public String getReturnurl() {
            return returnurl;
        }

        public void setReturnurl(String returnurl) {
            this.returnurl = returnurl;
        }

        public String getGet_code() {
            return get_code;
        }

        public void setGet_code(String get_code) {
            this.get_code = get_code;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
