/*
 * Builds java.lang.reflect proxies that stand in for an interface when there is no implementation,
 * or when several implementations should get the same call. proxyOrTarget returns the given object
 * unchanged unless it is null, and proxyForCollection fans each call out over a collection. Calls
 * that yield nothing usable fall back to defaultReturnValue, which classifies return types with
 * Reflector's lists.
 */
package com.meituan.android.payrouter.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

public class ProxyUtils {

    /**
     * Shared receiver for Object methods on proxies without a target, so every such proxy reports
     * this object's hashCode and toString.
     */
    public static final Object NULL_TARGET = new Object();

    public interface ProxyTransformer {
        Object invoke(Method method, Object[] args) throws Throwable;
    }

    public interface ProxySubjectMapper<T, P> {
        P map(T t);
    }

    public static <P> P proxyOrTarget(final Class<P> cls, final P p) {
        if (p != null) {
            return p;
        }
        // This point is reached only with p null, so the proxy's target is always null. Object
        // methods go to NULL_TARGET, and every interface method returns its default value without
        // running any code.
        return (P) Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new InvocationHandler() {
            private final P target;

            {
                Object obj = p;
                this.target = (P) obj;
            }

            public final Object invoke(Object obj, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    Object receiver = this.target;
                    if (receiver == null) {
                        receiver = ProxyUtils.NULL_TARGET;
                    }
                    return method.invoke(receiver, args);
                } else if (this.target == null || !cls.isAssignableFrom(this.target.getClass())) {
                    return defaultReturnValue(method);
                } else {
                    return method.invoke(this.target, args);
                }
            }
        });
    }

    /**
     * Each interface call on the returned proxy is replayed on every non-null element, mapped
     * through proxySubjectMapper to the object that receives it. With returnOnTrue, iteration
     * stops at the first element whose call returns boolean true, and the proxy returns true.
     * Otherwise all elements run and the result is the default value, for example false for a
     * boolean method or 0 for an int method.
     */
    public static <P, T> P proxyForCollection(final Class<P> cls, final Collection<T> collection, final boolean returnOnTrue, final ProxySubjectMapper<T, P> proxySubjectMapper) {
        final ProxyTransformer transformer = new ProxyTransformer() {
            public final Object invoke(Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(ProxyUtils.NULL_TARGET, args);
                }
                for (T obj : collection) {
                    if (obj != null) {
                        if (returnOnTrue) {
                            // The value is only checked, never passed back, so a method that is
                            // not boolean never stops early and ends with its default.
                            Object result = method.invoke(proxySubjectMapper.map(obj), args);
                            if (ProxyUtils.isTrueResult(method.getReturnType(), result)) {
                                return true;
                            }
                        } else {
                            method.invoke(proxySubjectMapper.map(obj), args);
                        }
                    }
                }
                // Also reached for an empty collection, so a boolean method answers false when no
                // element returned true.
                return defaultReturnValue(method);
            }
        };
        return (P) Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new InvocationHandler() {
            public final Object invoke(Object obj, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    // Object methods run against the transformer instance itself, so this proxy's
                    // hashCode and toString are the transformer's.
                    return method.invoke(transformer, args);
                }
                if (transformer != null) {
                    Object result = transformer.invoke(method, args);
                    Class<?> returnType = method.getReturnType();
                    // a primitive return type cannot take a mismatched result, so it falls back to the default
                    if (returnType == Void.TYPE || returnType.isInstance(result) || !Reflector.primitiveTypes.contains(returnType)) {
                        return result;
                    }
                }
                return defaultReturnValue(method);
            }
        });
    }

    /**
     * Numbers and chars, primitive or boxed, get a zero of their own type; boolean gets false; everything
     * else null.
     */
    public static Object defaultReturnValue(Method method) {
        Class<?> returnType = method.getReturnType();
        if (returnType == Void.TYPE) {
            return null;
        }
        if (returnType == Boolean.TYPE || returnType == Boolean.class) {
            return false;
        }
        if (returnType == Character.TYPE || returnType == Character.class) {
            return (char) 0;
        }
        if (returnType == Long.TYPE || returnType == Long.class) {
            return 0L;
        }
        if (returnType == Float.TYPE || returnType == Float.class) {
            return 0f;
        }
        if (returnType == Double.TYPE || returnType == Double.class) {
            return 0d;
        }
        if (returnType == Short.TYPE || returnType == Short.class) {
            return (short) 0;
        }
        if (returnType == Byte.TYPE || returnType == Byte.class) {
            return (byte) 0;
        }
        // Only int and Integer are left in numberTypes at this point, so they get the Integer 0.
        if (Reflector.numberTypes.contains(returnType)) {
            return 0;
        }
        return null;
    }

    /**
     * True only for a boolean or Boolean return type whose result is Boolean true; a null result
     * or any other type gives false.
     */
    public static boolean isTrueResult(Class<?> cls, Object obj) {
        return Reflector.booleanTypes.contains(cls) && (obj instanceof Boolean) && ((Boolean) obj).booleanValue();
    }
}
