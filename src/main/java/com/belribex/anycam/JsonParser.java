package com.belribex.anycam;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonParser {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
