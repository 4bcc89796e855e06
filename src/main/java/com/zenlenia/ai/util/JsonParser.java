/*
 * Deserializes a JSON string into the given class with a new Gson instance, and returns null
 * instead of throwing when parsing fails.
 */
package com.zenlenia.ai.util;

import com.google.gson.Gson;

public class JsonParser {
    public static <T> T parse(String json, Class<T> classOfT) {
        T obj = null;
        Gson gson = new Gson();
        try {
            obj = gson.fromJson(json, classOfT);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
