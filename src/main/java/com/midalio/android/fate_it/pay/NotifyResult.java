package com.midalio.android.fate_it.pay;

/**
 * PayCallBackTask posts data to EventBus only when this object itself is non-null.
 */
public class NotifyResult {
    /** What a confirmed payment posts to the EventBus. */
    private Object data;

    public Object getData() {
        return data;
    }
}
