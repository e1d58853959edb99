/*
 * Receives a payment outcome; PayCallBackTask passes null to paySuccess.
 */
package com.midalio.android.fate_it.pay;

public interface PayCallback {
    void paySuccess(PayModel payModel);
    void payError(String error, String msg);
}
