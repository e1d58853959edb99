/*
 * An Activity subclass with no members, so it behaves exactly like Activity.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;

public class dlg_hd_about extends Activity {

}
