/*
 * Lookup lists of Class objects that ProxyUtils uses to sort a method's return type. booleanTypes
 * drives the short-circuit check, primitiveTypes decides when a mismatched result is replaced by a
 * default, and numberTypes selects zero defaults.
 */
package com.meituan.android.payrouter.utils;

import java.util.Arrays;
import java.util.List;

public class Reflector {
    public static final List<Class<?>> booleanTypes = Arrays.asList(new Class[]{Boolean.TYPE, Boolean.class});
    /**
     * Covers every primitive except boolean, and only these count as primitive when ProxyUtils
     * decides whether a result may be returned.
     */
    public static final List<Class<?>> primitiveTypes = Arrays.asList(new Class[]{Byte.TYPE, Short.TYPE, Integer.TYPE, Long.TYPE, Float.TYPE, Double.TYPE, Character.TYPE});
    private static final List<Class<?>> charTypes = Arrays.asList(new Class[]{Character.TYPE, Character.class});
    public static final List<Class<? extends Number>> numberTypes = Arrays.asList(new Class[]{Byte.TYPE, Byte.class, Short.TYPE, Short.class, Integer.TYPE, Integer.class, Long.TYPE, Long.class, Float.TYPE, Float.class, Double.TYPE, Double.class});
}
