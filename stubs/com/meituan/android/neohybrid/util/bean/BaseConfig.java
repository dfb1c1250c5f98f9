// Stands in for NeoHybrid's page config base: a config's @Bean fields, and the configs nested in its
// fields, are read from a map of page parameters and saved back to one.
package com.meituan.android.neohybrid.util.bean;

import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.android.neohybrid.protocol.config.ConfigFieldSearcher2;
import com.meituan.android.neohybrid.util.ReflectUtils;

import java.lang.reflect.Field;
import java.util.Map;

public abstract class BaseConfig implements Parcelable {
    private boolean valid;

    /** Reads the parameters; the config is valid once one of its own @Bean keys was among them. */
    public void parse(Map<String, ?> params) {
        if (params == null) {
            return;
        }
        for (Field field : getClass().getDeclaredFields()) {
            Bean bean = field.getAnnotation(Bean.class);
            if (bean != null) {
                for (String key : bean.value()) {
                    if (!TextUtils.isEmpty(key) && params.get(key) != null) {
                        valid = true;
                    }
                }
            }
        }
        loadFrom(params);
    }

    public boolean isValid() {
        return valid;
    }

    /** Fills the @Bean fields, then the nested configs, from the map. */
    public void loadFrom(Map map) {
        ReflectUtils.findField(this, new ConfigFieldSearcher2(map, 0));
        ReflectUtils.findField(this, new ConfigFieldSearcher2(map, 1));
    }

    /** Writes the saved @Bean fields, then the nested configs, into the map. */
    public void saveTo(Map map) {
        ReflectUtils.findField(this, new ConfigFieldSearcher2(map, 3));
        ReflectUtils.findField(this, new ConfigFieldSearcher2(map, 2));
    }

    /** The config held in obj's field, or null when the field holds none. */
    public static BaseConfig fromField(Object obj, Field field) throws IllegalAccessException {
        if (!BaseConfig.class.isAssignableFrom(field.getType())) {
            return null;
        }
        field.setAccessible(true);
        return (BaseConfig) field.get(obj);
    }
}
