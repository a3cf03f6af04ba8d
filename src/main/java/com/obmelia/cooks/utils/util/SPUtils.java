/*
 * Wraps one private SharedPreferences file, named at construction, for reading and writing string
 * values.
 */
package com.obmelia.cooks.utils.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * des：SharedPreferences 存取（只存字符串）
 */
public class SPUtils {

    private SharedPreferences mSp;

    public SPUtils(Context context, String spName) {
        mSp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or "" when the key is missing.
     */
    public String getString(String key) {
        String value = mSp.getString(key, "");
        return value == null ? "" : value;
    }

    public void put(String key, String value) {
        // apply() writes to disk asynchronously, while getString in this process sees the new
        // value at once.
        mSp.edit().putString(key, value).apply();
    }
}
