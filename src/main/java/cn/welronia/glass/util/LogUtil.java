package cn.welronia.glass.util;

import android.util.Log;

/**
 * Debug log. The tag is the given String, or the simple class name of any other object.
 */
public class LogUtil {

    public static boolean isDebug = true;

    public static void d(Object tag, String msg) {
        if (!isDebug)
            return;
        String t = tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
        Log.d(t, String.valueOf(msg));
    }
}
