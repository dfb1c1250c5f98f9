// Stand-in for MSI's JSON helper: Gson parsing of requests and parameters.
package com.meituan.msi.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ParamChekUtil {
    public static final Gson gson = new Gson();
    public static final Set<Object> supportedEncodings = new HashSet<>(Arrays.<Object>asList(
            "ascii", "base64", "binary", "hex", "ucs2", "ucs-2", "utf16le", "utf-16le", "utf-8", "utf8", "latin1"));

    public static class ParseResult<T> {
        public final T data;
        public final String message;

        public ParseResult(T data, String message) {
            this.data = data;
            this.message = message;
        }

        public boolean isSuccess() {
            return message == null;
        }
    }

    /** Parses element into type; a failure is returned as the error. */
    public static <T> ParseResult<T> parse(JsonElement element, Class<T> type) {
        if (element == null) {
            return new ParseResult<>(null, "params is empty");
        }
        try {
            return new ParseResult<>(gson.fromJson(element, type), null);
        } catch (Exception e) {
            return new ParseResult<>(null, e.getMessage());
        }
    }

    /** Same as parse, for arguments held as org.json. */
    public static <T> ParseResult<T> parse(org.json.JSONObject json, Class<T> type) {
        return parse(json == null ? null : com.google.gson.JsonParser.parseString(json.toString()), type);
    }

    public static Object parseJson(String json, Class<?> type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object parseJsonByClass(String json, Class<?> type) {
        return parseJson(json, type);
    }

    public static Object parseJsonByType(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object value) {
        return gson.toJson(value);
    }

    public static String toJsonString(Object value) {
        return gson.toJson(value);
    }
}
