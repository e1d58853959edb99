/*
 * Target that WeakHandler passes each message to while it is still reachable.
 */
package com.midalio.android.fate_it.handler;

import android.os.Message;

public interface MessageCallback {
    void handleMessage(Message msg);
}
