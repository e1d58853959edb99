/*
 * Pairs a long uid with an int online indicator; both read 0 until set, and nothing limits the
 * indicator to particular values.
 */
package com.midalio.android.fate_it.bean;

public class OnlineState {

    private long uid;
    private int isonline;

    public int getIsonline() {
        return isonline;
    }

    public long getUid() {
        return uid;
    }

    public void setIsonline(int isonline) {
        this.isonline = isonline;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
