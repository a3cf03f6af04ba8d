package com.obmelia.cooks.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * des：常用转换工具
 */
public class MyUtils {

    private MyUtils() {
    }

    /**
     * The token postfix appended to request URLs, e.g. "&token=abc".
     */
    public static String Token(String token) {
        return "&token=" + (token == null ? "" : token);
    }

    /**
     * Real JSON through the bean's getters (so bank_data, is_trader_password and
     * other_recommend_code are kept); read back with JSON.parseObject.
     */
    public static String beanToJSONString(Object bean) {
        return JSON.toJSONString(bean);
    }

    /**
     * Joins the ids as "[a,b,c]" ("[]" for none); readers drop the first and last character and
     * split on ",".
     */
    public static String listTo3(List<String> ids) {
        StringBuilder sb = new StringBuilder("[");
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(ids.get(i));
            }
        }
        sb.append(']');
        return sb.toString();
    }

    /**
     * 版本说明：literal "\n" sequences become line breaks.
     */
    public static String getNote(String note) {
        if (note == null) {
            return "";
        }
        return note.replace("\\n", "\n");
    }
}
