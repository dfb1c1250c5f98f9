// Stands in for the pay SDK's reflection helper: a do-nothing implementation of an interface (calls return default values).
package com.meituan.android.pay.base.utils.proxy;

public final class Reflection {
    private Reflection() {
    }

    public static final class Proxy {
        private Proxy() {
        }

        public static Object newProxy(Class<?> type) {
            if (type == null || !type.isInterface()) {
                return null;
            }
            return java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                    (proxy, method, args) -> {
                        if (method.getDeclaringClass() == Object.class) {
                            switch (method.getName()) {
                                case "equals":
                                    return proxy == args[0];
                                case "hashCode":
                                    return System.identityHashCode(proxy);
                                default:
                                    return type.getName() + "$DefaultProxy";
                            }
                        }
                        return defaultValue(method.getReturnType());
                    });
        }

        private static Object defaultValue(Class<?> c) {
            if (!c.isPrimitive() || c == void.class) {
                return null;
            }
            if (c == boolean.class) {
                return false;
            }
            if (c == char.class) {
                return (char) 0;
            }
            if (c == long.class) {
                return 0L;
            }
            if (c == float.class) {
                return 0f;
            }
            if (c == double.class) {
                return 0d;
            }
            if (c == byte.class) {
                return (byte) 0;
            }
            if (c == short.class) {
                return (short) 0;
            }
            return 0;
        }
    }
}
