/*
 * Defines an Activity subclass with no members, so it inherits everything from Activity.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;

public class Redbox_Act extends Activity {
}
