/*
 * Callback contract that receives a loaded account, or an error code and message.
 */
package com.midalio.android.fate_it.ui.login.account;

import com.midalio.android.fate_it.bean.Acount;

public interface AccountCallback {

    void onSuccess(Acount response);

    void onFailure(String errorCode, String msg);

}
