package cn.jalnevik.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * The parsed JSON, or null when it is not of that type.
     */
    public static <T> T toBean(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object src, Type type) {
        return GSON.toJson(src, type);
    }
}
