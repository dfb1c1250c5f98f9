/*
 * Keeps a map of services by id, a set of disabled ids and a map of business records, and routes
 * calls to services. Each call first resolves the service through the shared instance. A
 * RouterService handles the request itself; any other service is reached by reflection on a method
 * declared in its own class, chosen by name and by the runtime classes of the arguments.
 * Reflection failures become null results or a router failure on the callback rather than
 * exceptions. The single shared instance lives in the nested Inner holder and is returned by
 * getInstance.
 */
package com.meituan.android.sakbus.service;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {
    public final ConcurrentHashMap services = new ConcurrentHashMap();
    public final Set<String> disabledServices = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public ConcurrentHashMap bizMap = new ConcurrentHashMap();

    /**
     * Does nothing for an empty id or for one that is not registered. Otherwise it removes the
     * service and records the id, so later lookups return null and dispatchAsync drops calls to
     * that id.
     */
    public final void disableService(String serviceId) {
        BusService service;
        if (TextUtils.isEmpty(serviceId) || (service = (BusService) this.services.get(serviceId)) == null) {
            return;
        }
        this.services.remove(serviceId);
        this.disabledServices.add(serviceId);
    }

    public final BusBiz getBiz(String bizKey) {
        if (TextUtils.isEmpty(bizKey)) {
            return null;
        }
        return (BusBiz) this.bizMap.get(bizKey);
    }

    public final BusService getService(String serviceId) {
        if (TextUtils.isEmpty(serviceId)) {
            return null;
        }
        return (BusService) this.services.get(serviceId);
    }

    public final void dispatchAsync(BusCallContext busCallContext, Object[] args, final CallBack callBack) {
        String serviceId = ((BusCallContextImpl) busCallContext).serviceId;
        if (TextUtils.isEmpty(serviceId)) {
            callBack.onFail("router", "500", "serviceId is empty");
            return;
        }
        // A disabled id ends the call here, and the callback receives neither onSuccess nor
        // onFail.
        if (this.disabledServices.contains(serviceId)) {
            return;
        }
        BusService service = Inner.instance.getService(serviceId);
        if (service == null) {
            callBack.onFail("router", "404", "service not found");
            return;
        }
        if (service instanceof RouterService) {
            ((RouterService) service).callAsync(busCallContext, args, callBack);
            return;
        }
        // The callback is passed as the last argument of the reflected method.
        Class[] paramTypes;
        Object[] invokeArgs;
        // Parameter types come from each argument's runtime class and must match the declared
        // types exactly. For example, args {1, "a"} produce a lookup for (Integer, String,
        // CallBack), which does not find a method taking int or Object. A null argument throws
        // NullPointerException here, before the try block is reached.
        if (args.length > 0) {
            paramTypes = new Class[(args.length + 1)];
            invokeArgs = new Object[(args.length + 1)];
            for (int i = 0; i < args.length; i++) {
                paramTypes[i] = args[i].getClass();
                invokeArgs[i] = args[i];
            }
        } else {
            paramTypes = new Class[1];
            invokeArgs = new Object[1];
        }
        // With no arguments both arrays have length 1, so the lookup is for a method whose only
        // parameter is a CallBack.
        paramTypes[paramTypes.length - 1] = CallBack.class;
        invokeArgs[(paramTypes.length - 1)] = callBack;
        try {
            // getDeclaredMethod searches only the service's own class, so inherited methods are
            // not found. setAccessible lets private methods be invoked.
            Method declaredMethod = service.getClass().getDeclaredMethod(((BusCallContextImpl) busCallContext).methodName, paramTypes);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(service, invokeArgs);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // An exception thrown inside the target method is also reported to the callback as 404
            // method not found.
            callBack.onFail("router", "404", "method not found");
        }
    }

    /**
     * Returns the RouterService's component, or else the result of a declared no-argument method
     * named componentName. It returns null for an unknown service, a missing method or a failed
     * invocation. A return value that is not a BusComponent throws ClassCastException, which is
     * not caught.
     */
    public final BusComponent getComponent2(String serviceId, String componentName) {
        BusService service = Inner.instance.getService(serviceId);
        if (service == null) {
            return null;
        }
        if (service instanceof RouterService) {
            return ((RouterService) service).getComponent(componentName);
        }
        try {
            Method declaredMethod = service.getClass().getDeclaredMethod(componentName);
            declaredMethod.setAccessible(true);
            return (BusComponent) declaredMethod.invoke(service);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            return null;
        }
    }

    /**
     * Calls onBind only when the id resolves to a service. Unknown and disabled ids are ignored,
     * and unbindService behaves the same way.
     */
    public final void bindService(String serviceId, BusServiceContext busServiceContext) {
        BusService service;
        service = Inner.instance.getService(serviceId);
        if (service != null) {
            service.onBind(busServiceContext);
        }
    }

    public final void unbindService(String serviceId, BusServiceContext busServiceContext) {
        BusService service;
        service = Inner.instance.getService(serviceId);
        if (service != null) {
            service.onUnbind(busServiceContext);
        }
    }

    /**
     * Synchronous form of dispatchAsync that takes no callback. A disabled id finds no service and
     * returns null. Null also covers a missing method and a failed invocation, so it cannot be
     * told apart from a target method that returned null.
     */
    public final Object call2(BusCallContext busCallContext, Object[] args) {
        BusService service = Inner.instance.getService(((BusCallContextImpl) busCallContext).serviceId);
        if (service == null) {
            return null;
        }
        if (service instanceof RouterService) {
            return ((RouterService) service).call(busCallContext, args);
        }
        int i;
        Class[] paramTypes = new Class[args.length];
        for (i = 0; i < args.length; i++) {
            paramTypes[i] = args[i].getClass();
        }
        try {
            Method declaredMethod = service.getClass().getDeclaredMethod(((BusCallContextImpl) busCallContext).methodName, paramTypes);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(service, args);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            return null;
        }
    }

    public static ServiceManager getInstance() {
        return Inner.instance;
    }

    public static class Inner {
        public static final ServiceManager instance = new ServiceManager();
    }
}
