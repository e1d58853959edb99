/*
 * Ends a payment's progress display: payError and paySuccess both dismiss the shared DialogHelper
 * progress dialog and do nothing else.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.pay.PayCallback;
import com.midalio.android.fate_it.pay.PayModel;
import com.midalio.android.fate_it.utils.DialogHelper;

class PayFinishCallback implements PayCallback {
    PayFinishCallback(PaymentActivity activity) {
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
