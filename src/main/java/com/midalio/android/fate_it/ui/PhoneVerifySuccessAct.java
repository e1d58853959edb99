/*
 * Declares an empty Activity subclass that adds no behaviour of its own.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;

public class PhoneVerifySuccessAct extends Activity {
}
