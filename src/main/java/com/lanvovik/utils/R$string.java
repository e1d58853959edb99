/*
 * Holds one int constant, app_name, for looking up a string resource; the private constructor
 * prevents instances.
 */
package com.lanvovik.utils;

public final class R$string {
    private R$string() {
    }

    public static final int app_name = 2131623986;
}
