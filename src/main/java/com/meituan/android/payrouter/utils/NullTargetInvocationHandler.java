/*
 * Proxy handler with no real target: Object methods such as equals, hashCode and toString run
 * against the shared ProxyUtils.NULL_TARGET, and any other method throws NullPointerException.
 */
package com.meituan.android.payrouter.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class NullTargetInvocationHandler implements InvocationHandler {

    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // only methods declared by Object are supported here
        if (method.getDeclaringClass() != Object.class) {
            throw new NullPointerException();
        }
        return method.invoke(ProxyUtils.NULL_TARGET, args);
    }
}
