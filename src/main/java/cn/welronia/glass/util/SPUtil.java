/*
 * Both methods open the same private preferences file and choose a typed accessor from a runtime
 * type: put from the value, get from the default. A key must therefore be read back with a default
 * of the type it was written with.
 */
package cn.welronia.glass.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings in SharedPreferences ("isLogged", "is_first_*"). A value is stored and read back
 * by its type: Boolean, Integer, Long, Float or String.
 */
public class SPUtil {

    private static final String FILE_NAME = "glass_settings";

    /**
     * Any other type, and null, is stored as its String.valueOf text, so null becomes the string
     * "null". commit writes synchronously before returning.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
    }

    /**
     * The default picks the getter and is returned when the key is absent. A default that is not
     * Boolean, Integer, Long or Float takes the String branch.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else {
            return sp.getString(key, (String) defaultValue);
        }
    }
}
