/*
 * Reflection helpers. The type checks use lists that pair each primitive class with its wrapper.
 * String-to-number parsing is driven by those same lists. findField scans a concrete object's own
 * declared fields and lets a FieldSearcher callback pick one.
 */
package com.meituan.android.neohybrid.protocol.utils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * 对Java反射的封装，
 */
public class ReflectUtils {

    /**
     * Each list pairs a primitive class with its wrapper, so checks accept both int.class and
     * Integer.class through List.contains.
     */
    public static final List<Class> intTypes = Arrays.asList(int.class, Integer.class);
    public static final List<Class> longTypes = Arrays.asList(long.class, Long.class);
    public static final List<Class> floatTypes = Arrays.asList(float.class, Float.class);
    public static final List<Class> doubleTypes = Arrays.asList(double.class, Double.class);
    public static final List<Class> booleanTypes = Arrays.asList(boolean.class, Boolean.class);
    public static final List<Class> stringTypes = Arrays.asList(new Class[]{String.class});
    public static final List<Class> setTypes = Arrays.asList(new Class[]{Set.class});

    /**
     * 判断类型是否数字类型
     *
     * @param clz class类型，
     * @return 是则返回true，否则返回false
     */
    public static boolean isNumberType(Class<?> clz) {
        // Only int, long, float and double count; short, byte, their wrappers and null return
        // false.
        return clz != null && (intTypes.contains(clz) || longTypes.contains(clz) || floatTypes.contains(clz) || doubleTypes.contains(clz));
    }

    /**
     * 对字符串进行类型转换
     *
     * @param clz          class对象，
     * @param value        字符串，
     * @param defaultValue 默认值，
     * @return 根据Class转换后的关于字符串的数字，否则默认值
     */
    public static Object parseNumber(Class<?> clz, String value, Object defaultValue) {
        if (!isNumberType(clz)) {
            return defaultValue;
        }
        try {
            // The result is boxed to match clz: int.class with "42" returns Integer 42, while
            // "4.2" or a null value throws inside the try and returns defaultValue.
            if (intTypes.contains(clz)) {
                return Integer.parseInt(value);
            } else if (longTypes.contains(clz)) {
                return Long.parseLong(value);
            } else if (floatTypes.contains(clz)) {
                return Float.parseFloat(value);
            } else if (doubleTypes.contains(clz)) {
                return Double.parseDouble(value);
            }
        } catch (Exception e) {
            // ignore
        }
        return defaultValue;
    }

    /**
     * 判断一个对象是否是具象对象.
     * 具象对象不能是 null, interface, primitive, array, local class.
     *
     * @param object 对象，
     * @return 是则返回true，否则返回false
     */
    public static boolean isConcreteObject(Object object) {
        if (object == null) {
            return false;
        }
        Class<?> clazz = object.getClass();
        // getClass on an instance never yields an interface or a primitive, so arrays and
        // local-class instances are what get rejected; anonymous class instances pass because they
        // are not local classes.
        return !clazz.isInterface() && !clazz.isPrimitive() && !clazz.isArray() && !clazz.isLocalClass();
    }

    /**
     * 判断是否是布尔类型
     *
     * @param clz 类型，
     * @return 是则返回true，否则返回false
     */
    public static boolean isBooleanType(Class<?> clz) {
        return clz != null && (booleanTypes.contains(clz));
    }

    /**
     * Callback for findField: returning a field stops the search, returning null moves on, and a
     * thrown exception is swallowed while the scan continues.
     */
    public interface FieldSearcher {
        Field onSearch(Object target, Field field) throws IllegalAccessException;
    }

    /**
     * 找到Class中的成员变量
     *
     * @param target   对象，
     * @param searcher {@link FieldSearcher}，
     * @return 找到的成员变量
     */
    public static Field findField(Object target, FieldSearcher searcher) {
        Field returnField = null;
        if (isConcreteObject(target)) {
            Class<?> clz = target.getClass();
            if (isConcreteObject(target) && (clz.isAssignableFrom(target.getClass()))) {
                // getDeclaredFields lists only the runtime class's own fields, not inherited ones,
                // in no guaranteed order.
                Field[] fields = clz.getDeclaredFields();
                for (Field field : fields) {
                    // Access is opened before the searcher runs, so it can read private values
                    // with field.get(target).
                    field.setAccessible(true);
                    try {
                        returnField = searcher.onSearch(target, field);
                        if (returnField != null) {
                            break;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return returnField;
    }
}
