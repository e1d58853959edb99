/*
 * Declares the one request for loading binding information from parameters.
 */
package com.midalio.android.fate_it.ui;

import java.util.HashMap;

interface BindPresenter {
    void loadBindInfo(HashMap<String, String> params);
}
