/*
 * An Activity subclass with no members, keeping default Activity behavior.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;

public class WithDrawSuccessAct extends Activity {
}
