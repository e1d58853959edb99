package com.midalio.android.fate_it.utils;

/**
 * Shows an 11-digit phone number in groups: 138 0013 8000.
 */
public class PhoneUtils {

    public static String format(String phone) {
        if (phone == null) {
            return "";
        }
        // Only spaces are removed; other separators stay, so "138-0013-8000" has 13 characters and
        // is returned unchanged.
        String digits = phone.replaceAll(" ", "");
        if (digits.length() != 11) {
            return digits;
        }
        // For example, "13800138000" becomes "138 0013 8000".
        return digits.substring(0, 3) + " " + digits.substring(3, 7) + " " + digits.substring(7);
    }
}
