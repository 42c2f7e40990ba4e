/*
 * Input checks shared by the login, bind and mine screens. checkPhoneNumber accepts an 11-digit
 * mainland mobile number starting with 1 (surrounding spaces ignored); checkNotNull is true for a
 * string that has any non-blank content.
 */
package com.evterio.usercenter.utils;

import java.util.regex.Pattern;

public class CheckUtil {

    /**
     * 11 位手机号：1 开头，第二位 3-9
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean checkPhoneNumber(String phone) {
        if (phone == null) {
            return false;
        }
        return PHONE.matcher(phone.trim()).matches();
    }

    public static boolean checkNotNull(String str) {
        return str != null && str.trim().length() > 0 && !"null".equals(str.trim());
    }
}
