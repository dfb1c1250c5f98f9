/*
 * Calls declared methods on an object by reflection, deriving the parameter types from the runtime
 * classes of the arguments.
 */
package com.meituan.android.common.locate.util;

import java.lang.reflect.Method;

public class ReflectUtils2 {
    /**
     * Integer and Long arguments are looked up as int and long, and other arguments by their own
     * class, so a method declared with Integer or a supertype is not found. A null argument
     * throws, only the target's own class is searched, and reflection failures propagate to the
     * caller.
     */
    public static Object invokeMethod(Object target, String methodName, Object... args) throws Exception {
        Class<?> clazz = target.getClass();
        Class<?>[] paramTypes = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            paramTypes[i] = args[i].getClass();
            if (paramTypes[i] == Integer.class) {
                paramTypes[i] = Integer.TYPE;
            }
            if (paramTypes[i] == Long.class) {
                paramTypes[i] = Long.TYPE;
            }
        }
        Method declaredMethod = clazz.getDeclaredMethod(methodName, paramTypes);
        if (!declaredMethod.isAccessible()) {
            declaredMethod.setAccessible(true);
        }
        return declaredMethod.invoke(target, args);
    }

    /**
     * Same lookup for the fixed method name getHwTac, except that only Integer is mapped to int;
     * the result is unboxed to int.
     */
    public static int readHwTac(Object target, Object... args) throws Exception {
        Class<?> clazz = target.getClass();
        Class<?>[] paramTypes = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            paramTypes[i] = args[i].getClass();
            if (paramTypes[i] == Integer.class) {
                paramTypes[i] = Integer.TYPE;
            }
        }
        Method declaredMethod = clazz.getDeclaredMethod("getHwTac", paramTypes);
        if (!declaredMethod.isAccessible()) {
            declaredMethod.setAccessible(true);
        }
        return ((Integer) declaredMethod.invoke(target, args)).intValue();
    }
}
