/*
 * Wraps LocalBroadcastManager so broadcasts stay inside the app's process; senders and receivers
 * meet through the two action strings. A receiver registered through registerPaySuccessReceiver
 * gets only ACTION_PAY_SUCCESS, and it must be passed to unregisterReceiver when done because the
 * manager keeps a reference to it.
 */
package com.midalio.android.fate_it.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The app's in-process broadcasts: a payment went through ("pay_diamond_success", so screens
 * showing a balance refresh it), a chat with another user was closed ("visit_other"), message
 * status changes.
 */
public class BroadcastHelper {
    public static final String ACTION_PAY_SUCCESS = "pay_diamond_success";
    public static final String ACTION_VISIT_OTHER = "visit_other";

    public static void sendBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendVisitHome(Context context) {
        sendBroadcast(context, new Intent(ACTION_PAY_SUCCESS));
    }

    public static void sendVisitOther(Context context, long otherUid) {
        Intent intent = new Intent(ACTION_VISIT_OTHER);
        // The other user's id travels as a long extra named "uid" and must be read with
        // getLongExtra.
        intent.putExtra("uid", otherUid);
        sendBroadcast(context, intent);
    }

    public static void registerPaySuccessReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_PAY_SUCCESS));
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        // Removes the receiver from every action it was registered for.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
