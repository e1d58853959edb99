/*
 * Contract for the login presenter: one call that submits login parameters.
 */
package com.midalio.android.fate_it.ui.login;

import java.util.HashMap;

interface LoginPresenter {
    void login(HashMap<String, String> params);
}
