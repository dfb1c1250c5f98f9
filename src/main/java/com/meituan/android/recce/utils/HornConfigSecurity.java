/*
 * Turns Horn config JSON into typed objects and registers Horn listeners. registerHornConfig
 * gathers app, user, device and version properties into a map and registers a HornConfigCallback,
 * which feeds each content string to parseConfigWithDefaults. That method returns Gson's result
 * when it is non-null. Otherwise it starts from a no-argument instance of the raw type and copies
 * the JSON keys it can match into fields through assignField. assignField recurses for nested
 * objects and arrays and uses widenNumber to fit numbers to the field's current value type.
 */
package com.meituan.android.recce.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.recce.RecceAppEnvProvider;
import com.meituan.android.recce.RecceConfig;
import com.meituan.android.recce.offline.ResultCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Horn配置解析辅助类
 *
 */
@SuppressLint("HornRegisterUsage")
public class HornConfigSecurity {

    /**
     * 提供一个默认实例, 如果实例化错误, 抛出异常
     */
    public static <T> T createDefaultInstance(Class<? super T> rawType, String msg, Throwable e) {
        try {
            // Needs an accessible no-argument constructor; any failure becomes a RuntimeException
            // carrying msg, with the given e as cause when one is passed and the actual error
            // otherwise.
            return (T) rawType.cast(rawType.getDeclaredConstructor().newInstance());
        } catch (Exception ex) {
            throw new RuntimeException(msg, e != null ? e : ex);
        }
    }

    /**
     * 解析jsonStr为类T并设置默认值
     *
     * @param context     - 安卓上下文
     * @param json        - 待序列化的json格式字符串
     * @param tTypeToken  - 类T的TypeToken
     * @param <T>         - 对象类型
     * @return Gson解析成功则返回其结果；否则返回以默认实例为基础、填入json中可用字段的T类型对象
     */
    public static <T> T parseConfigWithDefaults(Context context, String json, TypeToken<T> tTypeToken) {
        Type type = tTypeToken.getType();
        Class<? super T> rawType = tTypeToken.getRawType();
        T fromGson = null;
        try {
            // Gson returns null for null or empty input, which sends parsing to the fallback path
            // just like a syntax error.
            fromGson = GsonProvider.GsonHolder.gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            // 解析失败时走下面的默认值逻辑
        }
        // 从gson来的就直接返回
        if (fromGson != null) {
            return fromGson;
        }
        // 解析失败了, 则开始主动拿默认值进行赋值...
        JSONObject jsonObject;
        try {
            // Example: {"count":"abc"} for an int field fails in Gson with a syntax error but
            // parses here, so the other keys can still be used.
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            // json本身格式就不对
            return createDefaultInstance(rawType, "JSONObject解析失败，且获取默认值失败", e);
        }
        // An empty object yields a plain default instance.
        if (jsonObject.length() == 0) {
            // json为空对象
            return createDefaultInstance(rawType, "JSONObject解析为空，且获取默认值失败", null);
        }
        // json解析成功且有元素, 尝试拿默认值
        T defaultTValue = createDefaultInstance(rawType, "获取默认值失败", null);
        // Only fields declared on the raw type itself are filled; inherited fields keep their
        // default values.
        Field[] fields = rawType.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            boolean skip;
            // @Expose fields throw in debuggable builds and are skipped otherwise; transient
            // fields are skipped too.
            if (field.isAnnotationPresent(Expose.class)) {
                if (AppUtils.isDebuggable(context)) {
                    throw new RuntimeException("字段 " + field.getName() + "有@Expose注解");
                }
                skip = true;
            } else {
                skip = Modifier.isTransient(field.getModifiers());
            }
            if (skip) {
                continue;
            }

            try {
                // A failure on one field is ignored, so the remaining fields are still filled.
                assignField(context, field, jsonObject, defaultTValue);
            } catch (JSONException | IllegalAccessException e) {
                // NOOP 拿默认值的时候发生了错误
            }
        }

        return defaultTValue;
    }

    public static void assignField(Context context, Field field, JSONObject jsonObject, Object obj)
            throws JSONException, IllegalAccessException {
        // Candidate keys are the SerializedName value followed by its alternates, or the field
        // name when there is no annotation.
        List<String> outerJsonTags = new ArrayList<>();
        SerializedName sn = field.getAnnotation(SerializedName.class);
        if (sn != null) {
            outerJsonTags.add(sn.value());
            String[] sns = sn.alternate();
            if (sns.length > 0) {
                outerJsonTags.addAll(Arrays.asList(sns));
            }
        } else {
            outerJsonTags.add(field.getName());
        }

        for (String outerJsonTag : outerJsonTags) {
            if (!jsonObject.has(outerJsonTag)) {
                continue;
            }
            // 只取第一个存在的 outerJsonTag
            Object defaultValue = jsonObject.get(outerJsonTag);
            // The field's current value, taken from the default instance, decides which JSON value
            // types are accepted.
            Object currentValue = field.get(obj);
            Object widenedValue = widenNumber(defaultValue, currentValue);
            // Nested objects and arrays are reparsed against the field's generic type, so they get
            // the same Gson-first, defaults-second treatment.
            if (defaultValue instanceof JSONObject || defaultValue instanceof JSONArray) {
                TypeToken<?> objTypeToken = TypeToken.get(field.getGenericType());
                field.set(obj, parseConfigWithDefaults(context, defaultValue.toString(), objTypeToken));
            } else if (currentValue == null ? field.getType().isInstance(defaultValue)
                    : defaultValue.getClass() == currentValue.getClass()) {
                // The value is taken as is when its class matches the current value's class, or,
                // for a null field, when it is an instance of the field type. Example: JSON 5 (an
                // Integer) goes into an int field holding 0.
                field.set(obj, defaultValue);
            } else if (widenedValue != null) {
                // Otherwise a widened number is used when there is one; if nothing fits, the field
                // keeps its default.
                field.set(obj, widenedValue);
            }
            // The used key is removed from the JSON object, so a later field naming the same key
            // will not find it.
            jsonObject.remove(outerJsonTag);
            break;
        }
    }

    /**
     * Converts a JSON number to the boxed type of current: an Integer or Long becomes a Long or
     * Double, and any number becomes a Float. Non-numbers and every other pairing return null; for
     * example, 3.5 for a Long field gives null.
     */
    private static Object widenNumber(Object value, Object current) {
        if (!(value instanceof Number)) {
            return null;
        }
        Number number = (Number) value;
        boolean whole = value instanceof Integer || value instanceof Long;
        if (current instanceof Long && whole) {
            return number.longValue();
        }
        if (current instanceof Double && whole) {
            return number.doubleValue();
        }
        if (current instanceof Float) {
            return number.floatValue();
        }
        return null;
    }

    /**
     * 注册Horn配置
     * 1、去Horn获取配置信息
     * 2、Gson解析失败时以默认实例为基础
     * 3、用配置中可用的字段覆盖默认值
     *
     * @param context         - 上下文
     * @param key             - 待注册的key
     * @param configTypeToken - 配置类的TypeToken
     * @param tags            - 需要额外记录的日志标识，如app
     * @param callback        - 结果回调
     */
    public static <T> void registerHornConfig(Context context, String key, TypeToken<T> configTypeToken,
                                              Map<String, Object> tags, final ResultCallback<T> callback) {
        Map<String, Object> map = new HashMap<>();
        RecceAppEnvProvider provider = RecceConfig.appEnvProvider;
        // The version properties sent with every registration are the fixed numbers 1 and 7.
        map.put("propMajorVersion", 1);
        map.put("propMinorVersion", 7);
        WeakReference<Context> contextReference = RecceConfig.contextRef;
        String region = null;
        if (!TextUtils.isEmpty(region)) {
            map.put("recceRegion", region);
        }
        // Without an app environment provider, debuggable builds fail fast with a
        // NullPointerException; other builds register without app, user, city, SDK version and
        // uuid.
        if (provider != null) {
            map.put("app", provider.getAppName());
            map.put("userId", provider.getUserId());
            map.put("cityId", provider.getCityId());
            map.put("recceSdkVersion", "1.26.0.7");
            map.put("uuid", provider.getUuid());
        } else {
            // Debuggable包就用异常给出警告
            if (AppUtils.isDebuggable(context)) {
                throw new NullPointerException("recceOfflineProvider 没有被初始化");
            }
        }
        map.put("deviceModel", Build.MODEL);
        // Caller tags are added last, so they override any property of the same name, including
        // deviceModel.
        if (tags != null) {
            map.putAll(tags);
        }
        HornCallback hornCallback = new HornConfigCallback<>(key, callback, context, configTypeToken);
        Horn.register(key, hornCallback, map);
    }
}
