package com.belribex.anycam;

import com.belribex.anycam.entity.PinsGlobalConfigResponse;
import com.belribex.anycam.entity.UpdateAppResult;
import com.google.gson.Gson;

public final class ResponseParser {

    public static PinsGlobalConfigResponse parsePinsGlobalConfig(String json) {
        try {
            return new Gson().fromJson(json, PinsGlobalConfigResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static UpdateAppResult parseUpdateAppResult(String json) {
        try {
            return new Gson().fromJson(json, UpdateAppResult.class);
        } catch (Exception e) {
            return null;
        }
    }
}
