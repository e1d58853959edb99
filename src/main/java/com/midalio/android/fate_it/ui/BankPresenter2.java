/*
 * Declares the single operation for requesting the bank list from request parameters.
 */
package com.midalio.android.fate_it.ui;

import java.util.HashMap;

public interface BankPresenter2 {
    void loadBanks(HashMap<String, String> params);
}
