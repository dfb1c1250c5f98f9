/*
 * Holds a zero type constant, two lists of Class objects for matching integer and number types,
 * and a callback interface with one method for each value kind. It also has an implementation of
 * that interface whose methods all do nothing and are final, so subclasses cannot override them.
 */
package com.meituan.android.recce.common.bridge.request.utils;

import java.util.Arrays;
import java.util.List;

public class ReflectUtils {

    public static final int NO_TYPE = 0;

    /**
     * Matches both the primitive int and its boxed Integer class.
     */
    private static final List<Class<?>> INTEGER_TYPES =
            Arrays.asList(Integer.TYPE, Integer.class);
    /**
     * Holds only primitive types, so a contains check with Long.class or Double.class returns
     * false.
     */
    private static final List<Class<?>> NUMBER_TYPES =
            Arrays.asList(Integer.TYPE, Long.TYPE, Float.TYPE, Double.TYPE);

    /**
     * Declares one callback for each of String, Boolean, Integer and general Object values.
     */
    public interface TypeSearcher {

        void onString(String value);

        void onBoolean(Boolean value);

        void onInteger(Integer value);

        void onObject(Object value);
    }

    /**
     * An empty implementation of {@link TypeSearcher}.
     */
    public static class SimpleTypeSearcher implements TypeSearcher {

        @Override
        public final void onString(String value) {
            // do nothing.
        }

        @Override
        public final void onBoolean(Boolean value) {
            // do nothing.
        }

        @Override
        public final void onInteger(Integer value) {
            // do nothing.
        }

        @Override
        public final void onObject(Object value) {
            // do nothing.
        }
    }

}
