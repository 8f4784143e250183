/*
 * Masks phone numbers and names for display, leaving null and very short text unchanged.
 */
package com.obdator.lexiu.common.util;

/**
 * Hides part of a phone number or a name before it is shown.
 */
public class NameUtils {

    /**
     * Keeps the first 3 and last 4 digits: "13812345678" gives "138****5678". Shorter text is
     * returned as it is.
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // The middle always becomes four stars, whatever its length.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Keeps the first and the last character: "张三丰" gives "张***丰", "张三" gives "张*".
     */
    public static String hideName(String name) {
        if (name == null || name.length() < 2) {
            return name;
        }
        if (name.length() == 2) {
            return name.charAt(0) + "*";
        }
        // Names of three or more characters always get three stars: "abcde" gives "a***e".
        return name.charAt(0) + "***" + name.charAt(name.length() - 1);
    }
}
