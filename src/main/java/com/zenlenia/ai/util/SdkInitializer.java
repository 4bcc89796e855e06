/*
 * Holds an application Context set by init and uses it to read typed values from the private
 * SharedPreferences file qvk_data.
 */
package com.zenlenia.ai.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkInitializer {

    public static final String FILE_NAME = "qvk_data";
    public static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    /**
     * The runtime type of the default picks the getter: a String default reads a string, an
     * Integer default reads an int, and so on. Null is returned before init, and for any other
     * type, including a null default.
     */
    public static Object getValue(String key, Object defaultValue) {
        if (appContext == null) {
            return null;
        }
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        } else {
            return null;
        }
    }
}
