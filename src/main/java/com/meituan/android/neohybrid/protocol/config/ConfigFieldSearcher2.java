/*
 * Implements the field-search callback of two reflection utilities and picks one of four
 * behaviours by the mode fixed at construction. Mode 0 hands the lookup to BaseConfig.searchField
 * and returns its result. Modes 1 and 2 wrap the field as a nested config through fromField and
 * then load it from the shared map or save it into that map. Any other mode writes the field's own
 * value into the map. Only mode 0 can return a non-null field; the other modes act on the map and
 * return null.
 */
package com.meituan.android.neohybrid.protocol.config;

import android.text.TextUtils;

import com.meituan.android.neohybrid.protocol.utils.ReflectUtils;

import java.lang.reflect.Field;
import java.util.Map;

public final class ConfigFieldSearcher2 implements ReflectUtils.FieldSearcher, com.meituan.android.neohybrid.util.ReflectUtils.FieldSearcher {

    /**
     * The constructor stores this reference as given. Mode 1 reads it, and mode 2 and the default
     * branch write into it, so the caller sees those writes.
     */
    public final Map map;

    /**
     * Values other than 0, 1 and 2 all take the default branch.
     */
    public final int mode;

    public ConfigFieldSearcher2(Map map, int mode) {
        this.mode = mode;
        this.map = map;
    }

    @Override
    public Field onSearch(Object target, Field field) throws IllegalAccessException {
        switch (this.mode) {
            case 0:
                return BaseConfig.searchField(this.map, target, field);
            case 1:
                Map map = this.map;
                com.meituan.android.neohybrid.util.bean.BaseConfig configToLoad = com.meituan.android.neohybrid.util.bean.BaseConfig.fromField(target, field);
                // A null result skips the load and leaves the field untouched.
                if (configToLoad != null) {
                    configToLoad.loadFrom(map);
                }
                return null;
            case 2:
                Map map2 = this.map;
                com.meituan.android.neohybrid.util.bean.BaseConfig configToSave = com.meituan.android.neohybrid.util.bean.BaseConfig.fromField(target, field);
                if (configToSave != null) {
                    configToSave.saveTo(map2);
                }
                return null;
            default:
                // Writes the field value under the first @Bean key; boolean values are stored as "1"/"0".
                Map map3 = this.map;
                com.meituan.android.neohybrid.util.bean.Bean annotation = field.getAnnotation(com.meituan.android.neohybrid.util.bean.Bean.class);
                // Fields with no @Bean annotation, or with isSave false, are not written.
                if (annotation != null && annotation.isSave()) {
                    String[] keys = annotation.value();
                    // Only the first key is used, so @Bean({"a","b"}) writes under "a" alone. An
                    // empty first key skips the write.
                    if (keys.length > 0 && !TextUtils.isEmpty(keys[0])) {
                        Object value = field.get(target);
                        // A null value writes nothing, so any entry already in the map stays.
                        if (value != null) {
                            Class type = field.getType();
                            boolean isBoolean = type != null && com.meituan.android.neohybrid.util.ReflectUtils.BOOLEAN_TYPES.contains(type);
                            // A boolean field holding true is stored as "1", and an Integer
                            // holding 42 is stored as "42".
                            String text = isBoolean ? (((Boolean) value).booleanValue() ? "1" : "0") : String.valueOf(value);
                            map3.put(keys[0], text);
                        }
                    }
                }
                return null;
        }
    }
}
