/*
 * Holds one global switch, off until other code sets it.
 */
package com.midalio.android.fate_it.o;

public class Flags {
    public static boolean enabled = false;
}
