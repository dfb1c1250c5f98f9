// Stand-in for the dynamic delivery SDK's JSON conversions (on Gson).
package com.meituan.met.mercury.load.utils;

import com.google.gson.Gson;
import com.meituan.met.mercury.load.bean.PresetData;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class ConversionUtil {
    static final Gson GSON = new Gson();

    public static String d(Object o) {
        return toJson(o);
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static Object fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String joinToString(Collection<?> c) {
        if (c == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : c) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(o);
        }
        return sb.toString();
    }

    public static Object parsePresetData(InputStream is) {
        return GSON.fromJson(new InputStreamReader(is, StandardCharsets.UTF_8), PresetData.class);
    }
}
