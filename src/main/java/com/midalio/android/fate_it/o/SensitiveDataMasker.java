/*
 * Replaces phone-number-like digit runs and account-like text in a message with "***". Phone
 * matches are found and replaced first, and the account search then runs on the already masked
 * text.
 */
package com.midalio.android.fate_it.o;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SensitiveDataMasker {

    public static String maskSensitive(String message) {
        // Null or empty input is returned as is.
        if (TextUtils.isEmpty(message)) {
            return message;
        }
        String phone = findPhoneNumbers(message);
        String resultString = message;
        if (!TextUtils.isEmpty(phone)) {
            // Matches are joined with commas and split again here. A match is made of digits and
            // holds no comma, so the split gives each one back intact.
            for (String p : phone.split(",")) {
                resultString = resultString.replace(p, "***");
            }
        }
        String account = findAccounts(resultString);
        resultString = !TextUtils.isEmpty(account) ? resultString.replace(account, "***") : resultString;
        return resultString;
    }

    /**
     * 查找符合账户名格式的内容，多个结果以逗号连接
     */
    private static String findAccounts(String accounts) {
        // The pattern is anchored at both ends, so it matches only when the whole text is 5 to 19
        // letters, digits, _ or -. For example, "user_01" becomes "***" while "hi user_01" is
        // unchanged.
        String regex = "^[a-zA-Z0-9_-]{5,19}$";
        StringBuffer sb = new StringBuffer();
        if(accounts.length() <= 0) return "";
        Matcher m = Pattern.compile(regex).matcher(accounts);
        while (m.find()) {
            sb.append(m.group()).append(",");
        }
        int lastCommaIndex = sb.length()-1;
        if(lastCommaIndex>=0){
            sb.deleteCharAt(lastCommaIndex);
        }
        return sb.toString();
    }

    /**
     * 查找手机号，多个结果以逗号连接
     */
    private  static String findPhoneNumbers(String phoneNumbers) {
        // A 1 or 861 prefix, then 3, 5 or 8, then nine digits; "13812345678" matches.
        String regex = "(1|861)(3|5|8)\\d{9}$*";
        StringBuffer sb = new StringBuffer();
        if(phoneNumbers.length() <= 0) return "";
        Matcher m = Pattern.compile(regex).matcher(phoneNumbers);
        while (m.find()) {
            sb.append(m.group()).append(",");
        }
        int lastCommaIndex = sb.length()-1;
        if(lastCommaIndex>=0){
            sb.deleteCharAt(lastCommaIndex);
        }
        return sb.toString();
    }
}
