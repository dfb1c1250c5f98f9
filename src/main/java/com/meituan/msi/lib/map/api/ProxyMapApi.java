/*
 * Acts as the InvocationHandler behind a dynamic proxy for RealMapApi: calls go straight to the
 * wrapped object, except that methods carrying CheckEmbed are queued while callState is 1. Queued
 * calls run in arrival order when runPendingCalls is called, which does not reset callState
 * itself. Every real call goes through invokeReal, which swallows exceptions and returns null.
 */
package com.meituan.msi.lib.map.api;

import android.util.ArrayMap;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ProxyMapApi implements InvocationHandler {

    public final RealMapApi realApi;
    public final ArrayMap<String, Method> annotatedMethods = new ArrayMap<>();

    // state 1: calls to @CheckEmbed methods are queued until runPendingCalls()
    public volatile int callState = 0;
    /**
     * Not synchronized; cleared at the end of every runPendingCalls.
     * callState is changed separately.
     */
    public final ArrayList<Runnable> pendingCalls;

    public ProxyMapApi(RealMapApi realMapApi) {
        this.realApi = realMapApi;
        // Methods are keyed by name only, so every overload of an annotated name is treated as
        // annotated.
        for (Method method : realApi.getClass().getMethods()) {
            Annotation[] annotations = method.getAnnotations();
            for (Annotation annotation : annotations) {
                if (annotation instanceof CheckEmbed) {
                    annotatedMethods.put(method.getName(), method);
                }
            }
        }
        pendingCalls = new ArrayList<>();
    }

    public final void runPendingCalls() {
        // size() is read on each pass, so calls queued while the list is running are also run
        // before the clear.
        for (int i = 0; i < pendingCalls.size(); i++) {
            pendingCalls.get(i).run();
        }
        pendingCalls.clear();
    }

    @Override
    public final Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        if (realApi == null || method == null){
            return null;
        }
        if (!annotatedMethods.containsKey(method.getName())) {
            return invokeReal(method, args);
        }
        if (callState != 1) {
            return invokeReal(method, args);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                invokeReal(method, args);
            }
        };
        pendingCalls.add(runnable);
        // The queued caller gets null instead of a result.
        return null;
    }

    public final Object invokeReal(Method method, Object[] args) {
        try {
            return method.invoke(realApi, args);
        } catch (Exception e) {
            return null;
        }
    }
}
