/*
 * Pairs a value of type T with a raw Class through plain accessors; nothing checks that the value
 * is an instance of that class.
 */
package com.midalio.android.fate_it.pay;

public class ClassObj<T> {
    private T data;
    private Class aClass;

    public T getData() {
        return data;
    }

    public Class getaClass() {
        return aClass;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setaClass(Class aClass) {
        this.aClass = aClass;
    }
}
