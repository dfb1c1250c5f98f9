// Stands in for NeoHybrid's util ReflectUtils: field search over a config object, type checks and the
// Gson type tokens its callers read.
package com.meituan.android.neohybrid.util;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class ReflectUtils {
    public static final List<Class> BOOLEAN_TYPES = Arrays.asList(boolean.class, Boolean.class);

    private ReflectUtils() {
    }

    public interface FieldSearcher {
        Field onSearch(Object target, Field field) throws IllegalAccessException;
    }

    public static final class TypeTokens {
        public static final Type MAP_TYPE = new TypeToken<Map<String, Object>>() {
        }.getType();

        private TypeTokens() {
        }
    }

    /** The first field of target's own class for which the searcher answers non-null; each field is opened first. */
    public static Field findField(Object target, FieldSearcher searcher) {
        if (target == null) {
            return null;
        }
        for (Field field : target.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            try {
                Field found = searcher.onSearch(target, field);
                if (found != null) {
                    return found;
                }
            } catch (Exception ignored) {
                // a field the searcher can't handle is skipped
            }
        }
        return null;
    }

    /** Boxed primitives and strings. */
    public static boolean isBasicType(Object value) {
        return value instanceof Boolean || value instanceof Number || value instanceof Character || value instanceof String;
    }

    /** A concrete class with a no-argument constructor. */
    public static boolean isInstantiable(Class<?> clazz) {
        if (clazz == null || clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers())) {
            return false;
        }
        try {
            clazz.getDeclaredConstructor();
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
