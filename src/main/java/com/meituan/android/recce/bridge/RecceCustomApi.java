/*
 * Base class for bridge APIs. Each instance holds weak references to its activity, context and
 * bridge manager, so the getters return null once those are collected. The default invoke finds
 * the first declared method marked RecceInterface. It converts each JSON argument through the
 * RecceBridgeParamConvertor table according to that method's parameter types, then calls it and
 * requires a byte[] result. getParamsList and getResultList use the same search to read the
 * annotation's metadata.
 */
package com.meituan.android.recce.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.business.HostRunData;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class RecceCustomApi {

    /**
     * Public and weak, so this object never keeps an activity or context alive; whoever creates
     * the API sets these fields.
     */
    public WeakReference<Activity> activityRef;
    public WeakReference<RecceContext> contextRef;
    public WeakReference<RecceBridgeManager> bridgeManagerRef;

    /**
     * 通过反射调用带 RecceInterface 注解的方法，返回值须为 byte[]
     */
    public byte[] invoke(JsonArray params) throws Exception {
        Method method = getInterfaceMethod();
        // The callback argument is null here, so any RecceInterfaceCallback parameter receives
        // null.
        Object result = method.invoke(this, convertParams(method.getParameterTypes(), params, null));
        // A null return also fails this test, since instanceof is false for null.
        if (!(result instanceof byte[])) {
            throw new Exception(toString() + " return type is not byte[]");
        }
        return (byte[]) result;
    }

    public final Activity getActivity() {
        return activityRef != null && activityRef.get() != null ? activityRef.get() : null;
    }

    public final RecceContext getContext() {
        return contextRef != null && contextRef.get() != null ? contextRef.get() : null;
    }

    /**
     * Builds one argument per parameter type. When params is null the array stays all nulls, and
     * no converter runs.
     */
    public final Object[] convertParams(Class<?>[] paramsType, JsonArray params, final RecceInterfaceCallback callback) {
        Object[] result = new Object[paramsType.length];
        if (params == null) {
            return result;
        }
        for (int i = 0; i < paramsType.length; i++) {
            // A callback parameter still uses up its index, so the JSON element at that position
            // is skipped. For (String a, RecceInterfaceCallback cb, int n), a comes from params[0]
            // and n from params[2].
            if (paramsType[i].equals(RecceInterfaceCallback.class)) {
                result[i] = callback;
            } else {
                if (RecceBridgeParamConvertor.INSTANCE.methodsByType.containsKey(paramsType[i])) {
                    Method method = RecceBridgeParamConvertor.INSTANCE.methodsByType.get(paramsType[i]);
                    if (method != null) {
                        try {
                            // Missing trailing arguments get the converter's null default. For an
                            // int at index 1 with only one JSON element, the argument is 0.
                            if (i < params.size()) {
                                result[i] = method.invoke(null, params.get(i));
                            } else {
                                // 缺失参数时，传入null
                                result[i] = method.invoke(null, (JsonElement) null);
                            }
                        } catch (IllegalAccessException | InvocationTargetException | RuntimeException e) {
                            // An exception thrown inside a converter arrives wrapped in
                            // InvocationTargetException and is rewrapped with the parameter index.
                            Log.d("RecceCustomApi", "can't convert param " + i + " to type" + paramsType[i], e);
                            throw new RuntimeException("can't convert param " + i + " to type" + paramsType[i], e);
                        }
                    } else {
                        Log.d("RecceCustomApi", "fail to convert param " + i + " to type" + paramsType[i]);
                        throw new RuntimeException("fail convert param " + i + " to type" + paramsType[i]);
                    }
                } else {
                    // A parameter type with no converter entry, such as List, fails before any
                    // argument is converted.
                    Log.d("RecceCustomApi", "recce bridge do not support args of type " + paramsType[i]);
                    throw new RuntimeException("recce bridge do not support args of type " + paramsType[i]);
                }
            }

        }
        return result;
    }

    /**
     * Returns "" when the context has been collected or has no run data.
     */
    public final String getBundleName() {
        RecceContext context = getContext();
        if (context == null) {
            return "";
        }
        HostRunData hostRunData = context.getHostRunData();
        if (hostRunData == null) {
            return "";
        }
        return hostRunData.getBundleName();
    }

    @SuppressLint("NewApi")
    public final Method getInterfaceMethod() throws Exception {
        Method[] methods = this.getClass().getDeclaredMethods();
        if (methods.length <= 0) {
            throw new Exception("interface instance" + "\"" + toString() + "\"" + " has no implementation");
        } else {
            for (Method m : methods) {
                RecceInterface anno = m.getAnnotation(RecceInterface.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    RecceInterface declaredAnnotation = m.getDeclaredAnnotation(RecceInterface.class);
                    anno = declaredAnnotation;
                }
                if (anno != null) {
                    // Makes a non-public annotated method callable through Method.invoke.
                    if (!m.isAccessible()) {
                        m.setAccessible(true);
                    }
                    return m;
                }
            }
            throw new Exception("interface instance" + "\"" + toString() + "\"" + " method not found");
        }
    }

    @SuppressLint("NewApi")
    public final String[] getParamsList() throws Exception {
        Method[] methods = this.getClass().getDeclaredMethods();
        if (methods.length <= 0) {
            throw new Exception("interface instance" + "\"" + toString() + "\"" + " has no implementation");
        } else {
            for (Method m : methods) {
                RecceInterface anno = m.getAnnotation(RecceInterface.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    RecceInterface declaredAnnotation = m.getDeclaredAnnotation(RecceInterface.class);
                    anno = declaredAnnotation;
                }
                if (anno != null) {
                    String[] paramsList = anno.paramsList();
                    return paramsList;
                }
            }
            throw new Exception("paramsList is null " + toString());
        }
    }

    @SuppressLint("NewApi")
    public final String[] getResultList() throws Exception {
        Method[] methods = this.getClass().getDeclaredMethods();
        if (methods.length <= 0) {
            throw new Exception("interface instance" + "\"" + toString() + "\"" + " has no implementation");
        } else {
            for (Method m : methods) {
                RecceInterface anno = m.getAnnotation(RecceInterface.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    RecceInterface declaredAnnotation = m.getDeclaredAnnotation(RecceInterface.class);
                    anno = declaredAnnotation;
                }
                if (anno != null) {
                    String[] resultList = anno.resultList();
                    return resultList;
                }
            }
            throw new Exception("resultList is null " + toString());
        }
    }

}
