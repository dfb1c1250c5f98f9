/*
 * Finds a method declared directly on a class by its name and by the runtime classes of the
 * arguments. It makes the method accessible and invokes it on the instance, or on null for a
 * static method. The argument values drive both the lookup and the error message.
 */
package com.meituan.android.mrn.utils;

import java.lang.reflect.Method;
import java.util.Arrays;

public class ReflectUtil {

  public static <T> T invokeMethod(Class<?> clazz, Object instance,
                                   String methodName, Object... args) throws Exception {
    Class<?>[] argsClass = null;
    // clazz falls back to the instance's class, and if both are null an IllegalArgumentException
    // follows. Every argument must be non-null, since getClass is called on each one.
    if (instance != null && clazz == null) {
      clazz = instance.getClass();
    }
    int length = args.length;
    argsClass = new Class<?>[length];
    for (int i = 0; i < args.length; i++) {
      argsClass[i] = args[i].getClass();
    }
    if (clazz == null) {
      throw new IllegalArgumentException("type cannot be null");
    }
    Method method = null;

    if (args.length == 0) {
      method = clazz.getDeclaredMethod(methodName);
    } else {
      // Inherited methods are not searched. The first match on name, count and types, in
      // getDeclaredMethods order, wins.
      for (Method meth : clazz.getDeclaredMethods()) {
        Class<?>[] methodArgs = meth.getParameterTypes();
        if (meth.getName().equals(methodName) && methodArgs.length == args.length) {
          int i;
          for (i = 0; i < length; i++) {
            // Arguments arrive boxed, so an Integer value matches an int parameter, and the same
            // holds for the other listed wrappers. Other pairs match through isAssignableFrom, so
            // subclasses fit.
            if ((methodArgs[i] == argsClass[i])
                    || methodArgs[i] == Integer.class && argsClass[i] == int.class
                    || argsClass[i] == Integer.class && methodArgs[i] == int.class
                    || methodArgs[i] == Float.class && argsClass[i] == float.class
                    || argsClass[i] == Float.class && methodArgs[i] == float.class
                    || methodArgs[i] == Long.class && argsClass[i] == long.class
                    || argsClass[i] == Long.class && methodArgs[i] == long.class
                    || methodArgs[i] == Byte.class && argsClass[i] == byte.class
                    || argsClass[i] == Byte.class && methodArgs[i] == byte.class
                    || methodArgs[i] == Double.class && argsClass[i] == double.class
                    || argsClass[i] == Double.class && methodArgs[i] == double.class
                    || methodArgs[i] == Boolean.class && argsClass[i] == boolean.class
                    || argsClass[i] == Boolean.class && methodArgs[i] == boolean.class) {
              // 真
            } else {
              if (!methodArgs[i].isAssignableFrom(argsClass[i])) {
                // 不是同一个类
                break;
              }
            }
          }
          if (i == length) {
            method = meth;
            break;
          }
        }
      }
    }
    if (method == null) {
      StringBuilder stringBuilder = new StringBuilder();
      // The message reads like "setName(class java.lang.String)".
      String pString = Arrays.toString(argsClass);
      pString = pString.replace("[", "(");
      pString = pString.replace("]", ")");
      stringBuilder.append(methodName);
      stringBuilder.append(pString);
      throw new NoSuchMethodException(stringBuilder.toString());
    }
    method.setAccessible(true);
    return (T) method.invoke(instance, args);
  }
}
