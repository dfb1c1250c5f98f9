/*
 * Pairs a public RealMapApi method, found by name with one MsiContext parameter, with the context
 * to call it with. register builds such a pair and appends it to the shared MapApiStorage pattern
 * list.
 */
package com.meituan.msi.lib.map;

import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.lib.map.api.MapApiStorage;
import com.meituan.msi.lib.map.api.RealMapApi;

import java.lang.reflect.Method;

public class ApiPattern {
    public Method method;
    public MsiContext context;

    public ApiPattern(Method method, MsiContext context) {
        this.method = method;
        this.context = context;
    }

    public static void register(String methodName, MsiContext context) {
        ApiPattern pattern = null;
        try {
            pattern = new ApiPattern(RealMapApi.class.getMethod(methodName, MsiContext.class), context);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        MapApiStorage.getInstance().patterns.add(pattern);
    }
}
