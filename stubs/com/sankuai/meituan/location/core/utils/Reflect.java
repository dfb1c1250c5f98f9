// Stands in for the location SDK's reflection helper (SDK class not in the first commit).
package com.sankuai.meituan.location.core.utils;

import java.lang.reflect.Field;

public final class Reflect {
    private Reflect() {
    }

    public static void setObjProperty(Object obj, String name, Object value) throws Exception {
        Field field = findField(obj.getClass(), name);
        field.setAccessible(true);
        field.set(obj, value);
    }

    public static Object getStaticProp(String className, String name) throws Exception {
        Field field = findField(Class.forName(className), name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // try the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
