/*
 * Wraps one int flag, isDelete, which reads as 0 when the source omits it.
 */
package com.midalio.android.fate_it.bean;

public class DeleteBean {
    private int isDelete;

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }
}
