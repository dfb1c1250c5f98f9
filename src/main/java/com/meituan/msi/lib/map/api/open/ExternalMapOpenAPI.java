/*
 * Routes external map calls by name to MapOpenApi methods annotated with MapOpen. A static block
 * builds the name-to-method table once. call first checks that a map view exists for the id, then
 * invokes the matching method or reports an error code through the optional result callback.
 */
package com.meituan.msi.lib.map.api.open;

import android.util.ArrayMap;
import android.util.Log;

import com.google.gson.JsonObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ExternalMapOpenAPI {

    public static final int MSI_MAP_VIEW_IS_NULL = 1001;

    public static final int METHOD_INVOKE_FAILED = 1002;

    public static final int METHOD_NOT_EXIST = 1003;

    /**
     * Filled only by the static initializer and only read afterwards.
     */
    private static ArrayMap<String, Method> methods = new ArrayMap<>();

    static {
        Method[] allMethods = MapOpenApi.class.getDeclaredMethods();
        for (Method method : allMethods) {
            MapOpen methodAnnotation = method.getAnnotation(MapOpen.class);
            if (methodAnnotation != null) {
                // Only the annotation's first name is registered, and a later method with the same
                // name replaces an earlier one.
                methods.put(methodAnnotation.value()[0], method);
            }
        }
    }


    public static void call(String methodName, String mapId, JsonObject argsJsonObject, MapOpenApi.IMapResult mapResult) {
        // Both the lookup and the reference it returns must be non-null, or the call stops here
        // with MSI_MAP_VIEW_IS_NULL.
        if (MsiMapViewManager.getCurrentMsiMapView(mapId) == null
                || MsiMapViewManager.getCurrentMsiMapView(mapId).get() == null) {
            Log.d("MSIMap", "ExternalMapOpenAPI msiMapView is null");
            if (mapResult != null) {
                mapResult.onError(MSI_MAP_VIEW_IS_NULL, "msiMapView is null");
            }
            return;
        }
        if (methods.containsKey(methodName)) {
            Method method = methods.get(methodName);
            try {
                // The null receiver means the registered methods are called as static methods
                // taking the id, the arguments and the result callback.
                method.invoke(null, mapId, argsJsonObject, mapResult);
            } catch (IllegalAccessException | InvocationTargetException e) {
                if (mapResult != null) {
                    mapResult.onError(METHOD_INVOKE_FAILED, "method fail");
                }
                e.printStackTrace();
            }
        } else {
            // An unregistered name gets METHOD_NOT_EXIST, with the same message text as an
            // invocation failure.
            if (mapResult != null) {
                mapResult.onError(METHOD_NOT_EXIST, "method fail");
            }
        }
    }


}
