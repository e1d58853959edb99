/*
 * View contract with three callbacks: a bind-success message, bank details to display, and an
 * error code with message.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.bean.BankBean;
import com.midalio.android.fate_it.ui.base.PresenterView;

interface BankView extends PresenterView<RankRequestCallback> {
    void onBindSuccess(String message);
    void showBankInfo(BankBean bankBean);
    void showError(String errorCode, String message);
}
