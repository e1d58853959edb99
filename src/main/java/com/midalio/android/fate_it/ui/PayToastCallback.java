/*
 * Payment callback that reports a failure with a short payment-failed toast and, on success,
 * dismisses the shared progress dialog.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.pay.PayCallback;
import com.midalio.android.fate_it.pay.PayModel;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.utils.DialogHelper;

class PayToastCallback implements PayCallback {
    PayToastCallback(PaymentActivity activity) {
    }

    @Override
    public void payError(String errorCode, String errorMsg) {
        ToastHelper.showShortText("支付失败");
    }

    @Override
    public void paySuccess(PayModel response) {
        DialogHelper.getInstance().dismissProgressDialog();
    }
}
