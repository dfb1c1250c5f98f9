/*
 * Reflectively invokes getNeighboringCellInfo on an object, deriving parameter types from the
 * arguments' runtime classes and making the method accessible first.
 */
package com.meituan.android.privacy.interfaces;

import java.lang.reflect.Method;

public class ReflectUtil {
    public static Object invokeDeclaredMethod(Object object, Object... paramValues) throws Exception {
        Class clz = object.getClass();
        Class[] paramCls = new Class[paramValues.length];
        for (int i = 0, len = paramValues.length; i < len; i++) {
            // A null argument throws NullPointerException here; Integer and Long become int and
            // long, so an argument of 5 looks for an int parameter, while other boxed types keep
            // their class.
            paramCls[i] = paramValues[i].getClass();
            if (paramCls[i] == Integer.class) {
                paramCls[i] = int.class;
            }
            if (paramCls[i] == Long.class) {
                paramCls[i] = long.class;
            }
        }
        Method method = clz.getDeclaredMethod("getNeighboringCellInfo", paramCls);
        if (!method.isAccessible())
            method.setAccessible(true);
        return method.invoke(object, paramValues);
    }
}
