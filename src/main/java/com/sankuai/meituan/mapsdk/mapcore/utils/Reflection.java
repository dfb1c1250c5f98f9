/*
 * Reflection helpers that reach non-public constructors, methods and fields by class name, each
 * calling setAccessible(true) first. newInstance and callSetMTMapEnv catch any Exception and
 * report failure in their return value. getConfigField returns null when the class or field is
 * absent or access is denied.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Android反射工具类
 */
public final class Reflection {

    /**
     * 反射创建对象
     *
     * @param className  类全名
     * @param paramClass 参数类型
     * @param paramValue 参数值
     * @return 创建的对象，失败为null
     */
    public static Object newInstance(String className, Class[] paramClass, Object... paramValue) {
        Object obj = null;
        try {
            Class clazz = Class.forName(className);
            // getDeclaredConstructor needs the exact declared parameter types, not subtypes. A
            // constructor that throws also ends in a null result, through the catch below.
            Constructor constructorParams = clazz.getDeclaredConstructor(paramClass);
            constructorParams.setAccessible(true);
            obj = constructorParams.newInstance(paramValue);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printLog(6, e.toString());
        }
        return obj;
    }

    /**
     * 设置wrapper的Mapenv
     *
     * @param className  需要设置的类全类名
     * @param paramClass 参数类型
     * @param paramValue 参数值
     * @return 是否执行成功
     */
    public static Object[] callSetMTMapEnv(String className, Class[] paramClass, Object[] paramValue) {
        // Calls a method named setMTMapEnv with the given parameter types.
        final String functionName = "setMTMapEnv";
        final String logName = "[Reflection] callStaticMethod";
        boolean reflectionResult = false;
        Object funcResult = null;
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getDeclaredMethod(functionName, paramClass);
            method.setAccessible(true);
            // The null receiver works only for static methods; an instance method makes invoke
            // throw, and the call counts as failed.
            funcResult = method.invoke(null, paramValue);
            reflectionResult = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(logName + " failed!" + " className=" + className + ", methodName=" + functionName
                    + ", exceptionMessage=" + e + ", stackTrace=" + Arrays.toString(e.getStackTrace()));
        }
        // Element 0 is a Boolean success flag and element 1 the return value, null for void
        // methods or on failure; e.g. a successful void call gives {true, null}.
        return new Object[]{reflectionResult, funcResult};
    }

    /**
     * 反射获取ConfigDialog配置字段
     *
     * @param FieldName 配置字段名
     * @return 配置字段具体值，获取成功为非空
     */
    public static Object getConfigField(String FieldName) {
        // Reads a static field of ConfigDialog by name. A field holding null gives the same result
        // as a failure.
        try {
            Class<?> clazz = null;
            try {
                clazz = Class.forName("com.sankuai.meituan.mapdk.maputil.ConfigDialog");
            } catch (ClassNotFoundException e) {
                // 如果无法加载到mapdk中对应的配置类,直接返回null
                return null;
            }

            // Finds only fields declared on that class itself, not inherited ones.
            Field field = clazz.getDeclaredField(FieldName);
            field.setAccessible(true);
            // The null argument requires a static field.
            return field.get(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


}
