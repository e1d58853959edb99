/*
 * Sends one status update built from request parameters.
 */
package com.midalio.android.fate_it.ui.mine;

import java.util.HashMap;

interface StatusModel {

    void updateStatus(HashMap<String, String> params);
}
