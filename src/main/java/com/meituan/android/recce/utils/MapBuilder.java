/*
 * Declares a nested generic Builder whose only state is a private HashMap per instance.
 */
package com.meituan.android.recce.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Map工具类
 *
 */
public class MapBuilder {

    public final static class Builder<K, V> {
        private Map<K, V> map = new HashMap<>();
    }
}
