package com.midalio.android.fate_it.locationlv;

import java.io.Serializable;

/**
 * A bank (bank/lists): id, name and short code, listed by the code's first letter.
 */
public class Bank implements Serializable {
    private String id;
    private String name;
    private String code;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return name;
    }
}
