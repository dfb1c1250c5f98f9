/*
 * Holds a public map from JavaScriptModule classes to instances, plus a nested InvocationHandler
 * whose invoke ignores the proxy, method and arguments and always returns null, so a proxy built
 * on it answers every call with null.
 */
package com.meituan.android.mrn.knb;

import com.facebook.react.bridge.JavaScriptModule;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.annotation.Nullable;

public class JavaScriptModuleRegistry {
    public final HashMap<Class<? extends JavaScriptModule>,
            JavaScriptModule> javaScriptModules = new HashMap<>();

    public static class JavaScriptModuleInvocationHandler implements InvocationHandler {
        @Override
        @Nullable
        public final Object invoke(Object proxy, Method method, @Nullable Object[] args) throws Throwable {
            return null;
        }
    }
}
