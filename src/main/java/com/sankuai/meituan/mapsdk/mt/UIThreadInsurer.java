/*
 * Wraps an object in a dynamic proxy that moves calls to methods marked with RunInUIThread onto
 * the main thread when they arrive from another thread. createProxy scans the interface for such
 * methods and caches the set of names per interface in a shared map. Interfaces with no marked
 * methods get no proxy, and the target is returned as is. Each proxied call goes through invoke,
 * which either runs the call directly or hands it to the main thread. It blocks for the result
 * when the method returns a value and posts without waiting when it returns void.
 */
package com.sankuai.meituan.mapsdk.mt;

import android.util.Log;

import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.ThreadUtil;
import com.sankuai.meituan.mapsdk.maps.annotation.RunInUIThread;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class UIThreadInsurer implements InvocationHandler {
    /**
     * Shared by all proxies. Only non-empty name sets are stored, so an interface without marked
     * methods is scanned again on every createProxy call.
     */
    public static final ConcurrentHashMap<Class, Set<String>> specialMethodCache = new ConcurrentHashMap<>();
    public final boolean logEnabled;
    public final Object target;
    /**
     * Holds method names only, so every overload of a marked name counts as marked.
     */
    public Set<String> specialMethods;

    public UIThreadInsurer(Object target, Class interfaceClass) {
        this.target = target;
        this.logEnabled = false;
        this.specialMethods = specialMethodCache.get(interfaceClass);
        // Scans when the cache has no entry, as when the constructor is used without createProxy;
        // this result is not put in the cache.
        if (this.specialMethods == null) {
            this.specialMethods = collectSpecialMethods(interfaceClass);
        }
    }

    public static Set<String> collectSpecialMethods(Class<?> interfaceClass) {
        HashSet hashSet = new HashSet();
        Method[] methods = interfaceClass.getMethods();
        if (methods.length == 0) {
            return hashSet;
        }
        // getMethods returns public methods, including inherited ones. The inner loop stops at the
        // first RunInUIThread annotation it finds on a method.
        for (Method method : methods) {
            Annotation[] annotations = method.getAnnotations();
            int length = annotations.length;
            int i = 0;
            while (true) {
                if (i < length) {
                    Annotation annotation = annotations[i];
                    if (annotation instanceof RunInUIThread) {
                        hashSet.add(method.getName());
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
        }
        LogUtil.logInfo("[UIThreadInsurer] Interface: " + interfaceClass.getName() + ", specialMethods: " + hashSet);
        return hashSet;
    }

    public static Object createProxy(Object target, Class<?> interfaceClass) {
        if (target == null) {
            return null;
        }
        // Stays true when the interface is already cached, because only non-empty sets are ever
        // put in the cache.
        boolean hasSpecialMethods = true;
        if (!specialMethodCache.containsKey(interfaceClass)) {
            Set<String> collectedMethods = collectSpecialMethods(interfaceClass);
            if (collectedMethods.isEmpty()) {
                hasSpecialMethods = false;
            } else {
                specialMethodCache.put(interfaceClass, collectedMethods);
            }
        }
        // The proxy uses the target's class loader and implements only the given interface, so
        // callers must use it through that interface.
        return hasSpecialMethods ? Proxy.newProxyInstance(target.getClass().getClassLoader(), new Class[]{interfaceClass}, new UIThreadInsurer(target, interfaceClass)) : target;
    }

    public final void logInvokeFailure(Method method, Exception exc) {
        LogUtil.logError("[UIThreadInsurer] failed to call method `" + method.getName() + "`, exceptionMessage: " + Log.getStackTraceString(exc));
    }

    @Override
    public final Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        if (this.target == null) {
            return null;
        }
        if (this.logEnabled) {
            LogUtil.printLog(3, "[UIThreadInsurer] objectHashCode=" + this.target.hashCode() + ", class=" + this.target.getClass().getName() + ", method=" + method.getName() + ", arguments=" + Arrays.toString(args));
        }
        // Calls already on the main thread, or calls to unmarked methods, run directly on the
        // caller's thread.
        if (!ThreadUtil.isMainThread() && this.specialMethods.contains(method.getName())) {
            LogUtil.logWarning("[UIThreadInsurer] Current method(" + method.getName() + ") was called from sub thread! Should call from UIThread!");
            // For methods that return a value, the calling thread blocks on the FutureTask until
            // the main thread has run it; a failure or interruption is logged and turned into
            // null.
            if (!method.getReturnType().equals(Void.TYPE)) {
                FutureTask futureTask = new FutureTask(new UIThreadCallable(this.target, method, args));
                ThreadUtil.runOnMainThread(futureTask);
                try {
                    return futureTask.get();
                } catch (ExecutionException | InterruptedException e) {
                    logInvokeFailure(method, e);
                    return null;
                }
            }
            // Void methods are posted and this call returns at once, so the caller cannot tell
            // whether the call succeeded; failures are only logged.
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        method.invoke(UIThreadInsurer.this.target, args);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        UIThreadInsurer.this.logInvokeFailure(method, e);
                    }
                }
            });
            return null;
        }
        return method.invoke(this.target, args);
    }

    public static class UIThreadCallable implements Callable<Object> {
        public final Object[] args;
        public final Method method;
        public final Object target;

        public UIThreadCallable(Object target, Method method, Object[] args) {
            this.target = target;
            this.method = method;
            this.args = args;
        }

        @Override
        public final Object call() throws Exception {
            // Runs on the main thread when the FutureTask executes; any exception here surfaces to
            // the waiting caller as an ExecutionException.
            return this.method.invoke(this.target, this.args);
        }
    }
}
