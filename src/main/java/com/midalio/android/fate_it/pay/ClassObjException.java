/*
 * Checked exception that can be thrown with or without a detail message.
 */
package com.midalio.android.fate_it.pay;

public class ClassObjException extends Exception {
    public ClassObjException() {
    }

    public ClassObjException(String detailMessage) {
        super(detailMessage);
    }

}
