/*
 * Fills a plugin config's @Bean-annotated fields from a JSON object by reflection. parse hands
 * this config and the JSON to ReflectUtils.findField, and parseField converts one field's JSON
 * value to the field's type and assigns it. parseFieldUnchecked exposes parseField as a static
 * call that rethrows its checked exception without declaring it.
 */
package com.meituan.android.neohybrid.protocol.config;

import android.text.TextUtils;

import androidx.camera.camera2.interop.e_2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.utils.JsonUtils;
import com.meituan.android.neohybrid.protocol.utils.NeoConstants;
import com.meituan.android.neohybrid.protocol.utils.ReflectUtils;

import java.lang.reflect.Field;

/**
 * 插件的配置类,配置插件的基础配置
 */
public abstract class BasePluginConfig extends BaseConfig {

    public void parse(JsonObject params) {
        ReflectUtils.findField(this, new e_2(this, params, 3));
    }

    /**
     * 解析一个字段（带注解）
     *
     * @param param 包含相应字段定义的json
     * @param field 需要解析的字段
     * @return null
     */
    private Field parseField(JsonObject param, Object v, Field field) throws IllegalAccessException {
        // Fields without @Bean, or whose first key is empty, are left untouched.
        Bean bean = field.getAnnotation(Bean.class);
        if (bean == null) return null;

        String[] paths = bean.value();
        if (paths.length <= 0 || TextUtils.isEmpty(paths[0])) return null;

        JsonElement j = null;
        Object vv = null;
        // Keys are tried in order and the first one present wins; for example, keys {"a","b"} with
        // only "b" in the JSON use the value of b.
        for (String path : paths) {
            j = param.get(path);
            vv = j;
            if (vv != null)
                break;
        }
        if (vv == null) return null;

        Class<?> cls = field.getType();

        // Values listed in NeoConstants.invalidValues leave the field at its current value.
        if (NeoConstants.invalidValues.contains(vv)) return null;
        if (cls != null && ReflectUtils.stringTypes.contains(cls)) {
            // String fields take a JSON object as its serialized text and other elements through
            // getAsString; fields of a type not matched below receive the JsonElement itself.
            if (vv instanceof JsonObject) {
                vv = j.toString();
            } else {
                vv = j.getAsString();
            }
        } else if (ReflectUtils.isBooleanType(cls)) {
            vv = j.getAsBoolean();
        } else if (ReflectUtils.isNumberType(cls)) {
            vv = ReflectUtils.parseNumber(cls, j.isJsonPrimitive() ? j.getAsString() : String.valueOf(vv), 0);
        } else if (cls != null && ReflectUtils.setTypes.contains(cls)) {
            vv = JsonUtils.toSet(j.getAsJsonArray());
        }

        field.set(this, vv);
        return null;
    }

    public static Field parseFieldUnchecked(BasePluginConfig config, JsonObject param, Object v, Field field) {
        try {
            return config.parseField(param, v, field);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常地重新抛出原异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast lets a checked exception escape without a throws clause; because this
        // method always throws, the throw in parseFieldUnchecked only satisfies the compiler.
        throw (T) thrown;
    }

}
