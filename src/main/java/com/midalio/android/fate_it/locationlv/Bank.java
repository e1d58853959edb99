package com.midalio.android.fate_it.locationlv;

import java.io.Serializable;

/**
 * A bank (bank/lists): id, name and short code, listed by the code's first letter.
 */
public class Bank implements Serializable, Comparable<Bank> {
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

    /** By code, so the list can be split by initial letter. */
    @Override
    public int compareTo(Bank other) {
        // String.valueOf turns a null code into "null", so a bank with no code sorts as if its
        // code were that word instead of throwing.
        return String.valueOf(code).compareToIgnoreCase(String.valueOf(other.code));
    }

    @Override
    public String toString() {
        return name;
    }
}
