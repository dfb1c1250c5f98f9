// Stand-in for MSI's reflection helper: calls a method by name, null when it is not there or throws.
package com.meituan.msi.util;

import java.lang.reflect.Method;

public class ReflectUtil {
    public static Object invokeMethod(Class<?> type, String name, Object target, Class<?>[] types, Object[] args) {
        if (type == null) {
            return null;
        }
        try {
            Method method = type.getDeclaredMethod(name, types == null ? new Class[0] : types);
            method.setAccessible(true);
            return method.invoke(target, args == null ? new Object[0] : args);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object invokeMethod(String className, String name, Object target, Class<?>[] types, Object[] args) {
        try {
            return invokeMethod(Class.forName(className), name, target, types, args);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object invokeStaticMethodByName(String className, String name, Class<?>[] types, Object[] args) {
        return invokeMethod(className, name, null, types, args);
    }
}
