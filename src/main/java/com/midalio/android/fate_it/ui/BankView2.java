/*
 * Receives bank-list results from its BankPresenter2: a list of banks on success, or an error code
 * and message.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.locationlv.Bank;
import com.midalio.android.fate_it.ui.base.PresenterView;

import java.util.List;

public interface BankView2 extends PresenterView<BankPresenter2> {
    void showBanks(List<Bank> banks);

    void showError(String errorCode, String message);
}
