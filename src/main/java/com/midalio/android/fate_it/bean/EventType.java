/*
 * Pairs a type code with an arbitrary payload. getObj returns it as Object, so the receiver checks
 * getType and then casts.
 */
package com.midalio.android.fate_it.bean;

public class EventType {
    /**
     * These codes are static but not final, so they are not compile-time constants and cannot
     * serve as switch case labels.
     */
    public static int EVENT_NOTYFY_TYPE = 1;
    public static int EVENT_SHOW_VIP_DIALOG=2;
    public static  int GIFT_ANIMATION=3;
    public static  int SEND_GIFT_DATA=4;
    private int type;
    private Object obj;


    public EventType(Object obj, int type) {
        this.obj = obj;
        this.type = type;
    }

    public Object getObj() {
        return obj;
    }

    public int getType() {
        return type;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setType(int type) {
        this.type = type;
    }
}
