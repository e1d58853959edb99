/*
 * Validates the format, then the birth date with a non-lenient Calendar, then the weighted check
 * character, and returns at the first failure.
 */
package com.midalio.android.fate_it.utils;

/**
 * Checks an 18-character Chinese resident ID: digits, a real birth date and the ISO 7064 check
 * character. Returns "" when valid, else the reason.
 */
public class IdCardValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static String validate(String id) {
        // Requires 17 digits followed by a digit or X in either case; anything else, including
        // null, gets the length message.
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return "身份证号码应为18位";
        }
        // The birth date is YYYYMMDD at positions 6 to 13.
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // Non-lenient, so getTime throws on an out-of-range month or day (such as February 30)
        // instead of rolling it over.
        calendar.setLenient(false);
        try {
            calendar.set(year, month - 1, day);
            calendar.getTime();
        } catch (Exception e) {
            return "身份证号码出生日期无效";
        }
        // Refuses years before 1900 and dates later than now.
        if (year < 1900 || calendar.after(java.util.Calendar.getInstance())) {
            return "身份证号码出生日期无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits, mod 11, picks the check character. A sum of 189
        // leaves 2, so the last character must be X; lower-case x is accepted.
        if (Character.toUpperCase(id.charAt(17)) != CHECKS[sum % 11]) {
            return "身份证号码校验码错误";
        }
        return "";
    }
}
