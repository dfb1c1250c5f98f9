/*
 * Wraps Java reflection for calling methods and reading fields on classes found by name, so
 * callers can use libraries that may be absent at runtime. Each helper catches its own exceptions,
 * logs them through LogTracker and returns null or false instead of throwing. A missing class, a
 * missing member and a null result therefore all look the same to the caller.
 */
package com.meituan.android.risk.mtretrofit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.risk.mtretrofit.monitor.log.LogTracker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {
    /**
     * 反射调用对象方法，沿父类链查找声明的方法
     */
    public static Object invokeObjectMethod(String methodName, Object objectInstance, Class[] paramClasses, Object[] params) {
        // paramClasses and params must be non-null arrays of equal length; a length mismatch
        // returns null.
        if (TextUtils.isEmpty(methodName) || (paramClasses.length != params.length)) {
            return null;
        }
        Object result = null;
        try {
            Method method = null;
            if (!TextUtils.isEmpty(methodName)) {
                Class<?> cls = objectInstance.getClass();
                // Searches declared methods from the runtime class up toward Object, so a method
                // declared on a superclass is found. The first class declaring a matching
                // signature wins, and finding none gives null.
                while (cls != Object.class) {
                    try {
                        method = cls.getDeclaredMethod(methodName, paramClasses);
                        break;
                    } catch (Exception ignore) {
                        cls = cls.getSuperclass();
                    }
                }
            }
            if (null != method) {
                result = method.invoke(objectInstance, params);
            }

        } catch (Exception e) {
            LogTracker.log("invokeObjectMethod", "methodName = " + methodName + ", exception = " + e.toString());
        }
        return result;
    }

    public static Object invokeStaticMethod(String className, String methodName) {
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(methodName)) {
            return null;
        }
        Object result = null;
        try {
            Class<?> clz = Class.forName(className);
            // getMethod finds only public methods, inherited ones included. For a static method
            // the receiver given to invoke is ignored, so passing the Class object works.
            Method method = clz.getMethod(methodName);
            if (null != method) {
                result = method.invoke(clz);
            }
        } catch (Exception e) {
            LogTracker.log("invokeStaticMethod", className + "." + methodName + ", exception = " + e.toString());
        }
        return result;
    }

    public static Object invokeStaticMethodWithParam(String className, Class[] paramClasses, Object[] params) {
        // The factory method name is fixed as getInstance; only the class and its parameter types
        // vary.
        String method = "getInstance";
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(method) || (paramClasses.length != params.length)) {
            return null;
        }
        Object result = null;
        try {
            Class<?> clz = Class.forName(className);
            Method leoInstanceMethod = clz.getMethod(method, paramClasses);
            if (null != leoInstanceMethod) {
                result = leoInstanceMethod.invoke(clz, params);
            }
        } catch (Exception e) {
            LogTracker.log("invokeStaticMethodWithParam", className + "." + method + ", exception = " + e.toString());
        }
        return result;
    }

    public static boolean isDianpingApp(Context context) {
        if (context == null) {
            context = getSystemContext();
            if (null == context) {
                return false;
            }
        }
        // Compares the package name exactly against one fixed value. A null context falls back to
        // the system context, and the result is false when that is also unavailable.
        return "com.dianping.v1".equals(context.getPackageName());
    }

    public static Context getSystemContext() {
        // Reaches the framework's hidden ActivityThread through reflection to get the system
        // context; any failure gives null.
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method getSystemContext = activityThread.getMethod("currentActivityThread");
            Object currentActivityThread = getSystemContext.invoke(activityThread);
            Method getSystemContextMethod = currentActivityThread.getClass().getMethod("getSystemContext");
            return (Context) getSystemContextMethod.invoke(currentActivityThread);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取对象属性值
     *
     * @param name
     * @param objectInstance
     * @return
     */
    public static Object getObjectField(String name, Object objectInstance) {
        Object result = null;
        if (TextUtils.isEmpty(name)) {
            return result;
        }
        try {
            // Only fields declared on the runtime class itself are searched, unlike
            // invokeObjectMethod's superclass walk, so an inherited field throws and yields null.
            // setAccessible lets private fields be read.
            Field member = objectInstance.getClass().getDeclaredField(name);
            if (null != member) {
                member.setAccessible(true);
                result = member.get(objectInstance);
            }
        } catch (Exception e) {
            LogTracker.log("takeObjectField", "memberName = " + name + ", exception = " + e.toString());
        }
        return result;
    }
}
