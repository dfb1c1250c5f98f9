/*
 * Wraps Java reflection so callers can read a field, call a no-argument static method, call a
 * static getInstance with arguments, or call an instance method. Most failures are logged through
 * LogTracker and come back as null instead of an exception. getSystemContext uses the platform's
 * hidden ActivityThread to obtain a Context when none is passed in. isDianpingPackage builds on it
 * to compare the app's package name with one fixed value.
 */
package com.meituan.android.risk.mapi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.risk.mapi.monitor.log.LogTracker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {

    /**
     * Looks only at fields declared by the object's own class, not inherited ones; setAccessible
     * lets private fields be read. A missing field or a null object is caught and gives null.
     */
    public static Object takeObjectField(String memberName, Object object) {
        if (TextUtils.isEmpty(memberName))
            return null;
        try {
            Field field = object.getClass().getDeclaredField(memberName);
            if (field == null)
                return null;
            field.setAccessible(true);
            return field.get(object);
        } catch (Exception e) {
            LogTracker.log("takeObjectField", "memberName = " + memberName + ", exception = " + e.toString());
        }
        return null;
    }

    /**
     * getMethod finds only public methods, including inherited ones. The Class passed as receiver
     * is ignored for a static method, while an instance method fails the invoke and gives null.
     */
    public static Object invokeStaticMethod(String className, String methodName) {
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(methodName))
            return null;
        try {
            Class clazz = Class.forName(className);
            Method method = clazz.getMethod(methodName);
            if (method == null)
                return null;
            return method.invoke(clazz);
        } catch (Exception e) {
            LogTracker.log("invokeStaticMethod", className + "." + methodName + ", exception = " + e.toString());
        }
        return null;
    }

    /**
     * Always calls a static method named getInstance with the given parameter types.
     * parameterTypes and params must be non-null because the length check runs outside the try; a
     * length mismatch returns null.
     */
    public static Object invokeStaticMethodWithParam(String className, Class[] parameterTypes, Object[] params) {
        String methodName = "getInstance";
        if(TextUtils.isEmpty(className) || TextUtils.isEmpty(methodName) || parameterTypes.length != params.length)
            return null;
        try {
            Class clazz = Class.forName(className);
            Method method = clazz.getMethod(methodName, parameterTypes);
            if(method == null) {
                return null;
            }
            return method.invoke(clazz, params);
        } catch (Exception e) {

            LogTracker.log("invokeStaticMethodWithParam", className + "." + methodName + ", exception = " + e.toString());
        }
        return null;
    }

    /**
     * Searches the object's class and then each superclass with getDeclaredMethod, stopping before
     * Object, so declared methods of any visibility on those classes can be found. A class without
     * a match moves the search up one level. A null object or a failed invoke gives null, and the
     * same non-null array rule as above applies.
     */
    public static Object invokeObjectMethod(String methodName, Object object, Class[] parameterTypes, Object[] params) {
        if (TextUtils.isEmpty(methodName) || parameterTypes.length != params.length)
            return null;
        try {
            Method method = null;
            if(!TextUtils.isEmpty(methodName)) {
                // 逐级向父类查找声明的方法
                Class<?> objClass = object.getClass();
                while (objClass != Object.class) {
                    try{
                        method = objClass.getDeclaredMethod(methodName, parameterTypes);
                        break;
                    }catch (Exception e) {
                        objClass = objClass.getSuperclass();
                    }
                }
            }
            if (method == null)
                return null;
            return method.invoke(object, params);
        } catch (Exception e) {
            LogTracker.log("invokeObjectMethod", "methodName = " + methodName + ", exception = " + e.toString());
        }
        return null;
    }

    /**
     * Calls ActivityThread.currentActivityThread and then getSystemContext on the result. Any
     * failure, including there being no current thread, is silently swallowed and gives null.
     */
    public static Context getSystemContext() {
        Context context = null;
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object currentActivityThread = activityThread.getMethod("currentActivityThread").invoke(activityThread);
            context = (Context) currentActivityThread.getClass().getMethod("getSystemContext").invoke(currentActivityThread);
        } catch (Exception e) {
        }

        return context;
    }
    /**
     * Does an exact, case-sensitive match of the package name against one fixed value, and returns
     * false when no context can be found.
     */
    public static boolean isDianpingPackage(Context context) {
        if (context == null) {
            context = ReflectUtil.getSystemContext();
            if (context == null) {
                return false;
            }
        }

        String packageName = context.getPackageName();
        
        return "com.dianping.v1".equals(packageName);
    }
}
