/*
 * Groups constants under nested holder classes, which are empty here. Also holds invalidValues,
 * the strings "null" and "undefined" that count as missing values. That list is fixed-size, so add
 * or remove on it throws.
 */
package com.meituan.android.neohybrid.protocol.utils;

import java.util.Arrays;
import java.util.List;

public final class NeoConstants {

    public static class Container {
    }

    public static class Bridge {
    }

    public static class Key {
    }

    public static class Code {
    }

    public static class Request {
    }

    public static class Network {
    }

    public static class Statistic {
    }

    public static class Horn {
    }

    public static class PageType {
    }

    /**
     * 表示空值的字符串集合
     */
    public static final List<String> invalidValues = Arrays.asList("null", "undefined");
}
