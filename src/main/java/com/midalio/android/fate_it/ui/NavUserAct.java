/*
 * An Activity subclass that declares no members of its own.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;

public class NavUserAct extends Activity {
}
