/*
 * Payment callback that closes the shared progress dialog whether the payment fails or succeeds;
 * neither outcome gives any other feedback.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.pay.PayCallback;
import com.midalio.android.fate_it.pay.PayModel;
import com.midalio.android.fate_it.utils.DialogHelper;

class PayDismissCallback implements PayCallback {
    PayDismissCallback(PaymentActivity activity) {
    }

    @Override
    public void payError(String errorCode, String errorMsg) {
        DialogHelper.getInstance().dismissProgressDialog();
    }

    @Override
    public void paySuccess(PayModel response) {
        DialogHelper.getInstance().dismissProgressDialog();
    }
}
