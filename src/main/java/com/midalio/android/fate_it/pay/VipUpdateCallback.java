/*
 * Reports a VIP refresh result; PayCallBackTask turns each outcome into a PayCallback call.
 */
package com.midalio.android.fate_it.pay;

public interface VipUpdateCallback {
    void onError();
    void onSucess();
}
