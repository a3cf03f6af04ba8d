/*
 * Checks whole-string matches of text against two fixed patterns: an exact mobile number and an
 * 18-character ID number.
 */
package com.obmelia.cooks.utils.util;

import java.util.regex.Pattern;

/**
 * des：正则校验
 */
public class RegexUtils {

    /**
     * 手机号（精确）
     */
    private static final String REGEX_MOBILE_EXACT = "^1[3-9]\\d{9}$";
    /**
     * 18位身份证号码：地区码 + 出生日期 + 顺序码 + 校验位
     */
    private static final String REGEX_ID_CARD18 = "^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";

    private RegexUtils() {
    }

    public static boolean isMobileExact(CharSequence input) {
        return isMatch(REGEX_MOBILE_EXACT, input);
    }

    /**
     * Only the layout is checked: region digits, a year beginning 18, 19 or 20, a month from 01 to
     * 12, a day form, and a final digit or X.
     */
    public static boolean isIDCard18(CharSequence input) {
        return isMatch(REGEX_ID_CARD18, input);
    }

    private static boolean isMatch(String regex, CharSequence input) {
        // Null and empty input are false before any regex runs; Pattern.matches needs the whole
        // input to match, so "138000000001" fails.
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
