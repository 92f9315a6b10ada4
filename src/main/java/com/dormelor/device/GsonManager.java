package com.dormelor.device;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/** One shared Gson for the app. */
public class GsonManager {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return GSON.fromJson(json, typeOfT);
    }

    /** The object's fields as a name-to-value map (through its JSON form). */
    public static Map<String, Object> convert(Object object) {
        return GSON.fromJson(GSON.toJson(object), new TypeToken<Map<String, Object>>() { }.getType());
    }

    /** A deep copy made through JSON. */
    public static <T> T clone(Object object, Class<T> classOfT) {
        return GSON.fromJson(GSON.toJson(object), classOfT);
    }
}
