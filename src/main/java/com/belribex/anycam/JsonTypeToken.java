package com.belribex.anycam;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class JsonTypeToken<T> extends TypeToken<T> {
    public final Type type = getType();
}
