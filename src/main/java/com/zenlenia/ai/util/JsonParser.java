package com.zenlenia.ai.util;

import com.google.gson.Gson;

public class JsonParser {
    /**
     * Returns null for null input or when Gson throws; the error is only printed.
     */
    public static <T> T parse(String json, Class<T> classOfT) {
        String instruction;
        T obj = null;
        Gson gson = new Gson();
        try {
            obj = gson.fromJson(json, classOfT);
        }
        catch (Exception e) {
            e.printStackTrace();
            instruction = "解析报错-->" + e.getMessage();
        }
        return obj;
    }
}
