package cn.welronia.glass.util;

import com.google.gson.Gson;

/**
 * JSON to bean and back with Gson. A text that does not parse gives null, never an exception.
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static String parseBeanToJson(Object bean) {
        return gson.toJson(bean);
    }
}
