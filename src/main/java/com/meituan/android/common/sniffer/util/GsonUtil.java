package com.meituan.android.common.sniffer.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

@Deprecated
public class GsonUtil {

    @Deprecated
    public static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder()
                .serializeSpecialFloatingPointValues()
                .disableHtmlEscaping()
                .enableComplexMapKeySerialization();

        return gsonBuilder.create();
    }
}
