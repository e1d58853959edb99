/*
 * Vibrates the device for the given number of milliseconds, using the system vibrator obtained
 * from the application context.
 */
package com.midalio.android.fate_it.utils;

import android.content.Context;
import android.os.Vibrator;

import com.midalio.android.fate_it.App;

public class VibrationUtils {
	/**
	 * @param time
	 *            表示时长
	 */
	public static void vibrate2(long time) {
		Vibrator vibrator = (Vibrator) App.getAppContext()
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(time);
	}
}
