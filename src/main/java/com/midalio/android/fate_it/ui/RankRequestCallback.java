/*
 * Declares two hooks that receive a request parameter map, one before and one after.
 */
package com.midalio.android.fate_it.ui;

import java.util.HashMap;

interface RankRequestCallback {
    void onBeforeRequest(HashMap<String, String> param);

    void onAfterRequest(HashMap<String, String> param);
}
