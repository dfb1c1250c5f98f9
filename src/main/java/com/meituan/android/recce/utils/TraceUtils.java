/*
 * Declares a nested MapBuilder whose only state is a private HashMap per instance.
 */
package com.meituan.android.recce.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * TraceUtils
 *
 */
public class TraceUtils {
    public static class MapBuilder {
        private Map<String, Object> map = new HashMap<>();
    }
}
