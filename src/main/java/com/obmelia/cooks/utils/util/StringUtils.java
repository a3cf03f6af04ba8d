/*
 * Null-tolerant checks on CharSequence: emptiness, and equality by characters.
 */
package com.obmelia.cooks.utils.util;

/**
 * des：字符串判断
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Compares the characters; two nulls are equal.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        // Two Strings use String.equals; other types are compared char by char, so the String "ab"
        // equals a StringBuilder holding "ab", while two nulls are equal through the a == b check.
        if (a instanceof String && b instanceof String) {
            return a.equals(b);
        }
        for (int i = 0; i < a.length(); i++) {
            if (a.charAt(i) != b.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
