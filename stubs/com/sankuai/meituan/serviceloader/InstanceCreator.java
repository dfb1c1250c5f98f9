// Stands in for the ServiceLoader SDK's reflective factory: builds a registered implementation class.
package com.sankuai.meituan.serviceloader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Picks the first constructor, else static getInstance, whose parameter count and boxed types fit
 * the arguments; a null argument fits any type, so for a primitive the call throws and, like any
 * failure, is reported and yields null.
 */
public final class InstanceCreator {
    private InstanceCreator() {
    }

    /**
     * Loads className and builds it with the constructor that takes args (the no-argument one when
     * there are none), else through a static getInstance. Returns null when that fails.
     */
    public static Object createInstance(ClassLoader classLoader, String className, Object[] args) {
        try {
            Class<?> cls = Class.forName(className, true,
                    classLoader != null ? classLoader : InstanceCreator.class.getClassLoader());
            Object[] values = args == null ? new Object[0] : args;
            for (Constructor<?> constructor : cls.getDeclaredConstructors()) {
                if (matches(constructor.getParameterTypes(), values)) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(values);
                }
            }
            for (Method method : cls.getDeclaredMethods()) {
                if (method.getName().equals("getInstance") && Modifier.isStatic(method.getModifiers())
                        && matches(method.getParameterTypes(), values)) {
                    method.setAccessible(true);
                    return method.invoke(null, values);
                }
            }
        } catch (Throwable t) {
            ServiceLoader.reportError(t);
        }
        return null;
    }

    private static boolean matches(Class<?>[] types, Object[] values) {
        if (types.length != values.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i].isPrimitive() ? box(types[i]) : types[i];
            if (values[i] != null && !type.isInstance(values[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> primitive) {
        if (primitive == int.class) return Integer.class;
        if (primitive == long.class) return Long.class;
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == double.class) return Double.class;
        if (primitive == float.class) return Float.class;
        if (primitive == short.class) return Short.class;
        if (primitive == byte.class) return Byte.class;
        return Character.class;
    }
}
