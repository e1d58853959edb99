/*
 * An Activity subclass that declares no members and overrides nothing.
 */
package com.midalio.android.fate_it.dialog;

import android.app.Activity;

public class RandomRedBoxActivity extends Activity {
}
