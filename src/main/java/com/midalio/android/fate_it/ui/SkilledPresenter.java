/*
 * Declares loading and submitting the skilled data, each taking request parameters.
 */
package com.midalio.android.fate_it.ui;

import java.util.HashMap;

public interface SkilledPresenter {
    void loadSkilled(HashMap<String, String> params);

    void submitSkilled(HashMap<String, String> params);
}
