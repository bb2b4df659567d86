/*
 * Saves and reads string values in one private SharedPreferences file named share_data. Each call
 * opens that file again through the Context it is given, so the class holds no state of its own.
 */
package com.melrifen.license.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * description:本地保存的登录信息(SharedPreferences)
 */

public class SPUtils {

    /** 保存的文件名 */
    private static final String FILE_NAME = "share_data";

    /** 保存数据 */
    public static void put(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // made right after a put already sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    /** 读取数据，没有时返回默认值 */
    public static Object get(Context context, String key, String defaultValue) {
        // The result is declared as Object, but it is always the stored String or the default.
        // Callers must cast it, as the tests do with (String).
        return preferences(context).getString(key, defaultValue);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
