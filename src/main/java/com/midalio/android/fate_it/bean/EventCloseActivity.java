/*
 * Carries only a Class object, which receivers can compare with their own class.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * EventBus: the screen of this class should close.
 */
public class EventCloseActivity implements Serializable {
    private Class<?> className;

    public EventCloseActivity(Class<?> className) {
        this.className = className;
    }

    public Class<?> getClassName() {
        return className;
    }

    public void setClassName(Class<?> className) {
        this.className = className;
    }

}
