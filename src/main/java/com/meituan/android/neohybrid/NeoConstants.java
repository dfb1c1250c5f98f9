/*
 * NULL_LIKE_VALUES holds "null" and "undefined" as a fixed-size Arrays.asList list; each nested
 * class is empty.
 */
package com.meituan.android.neohybrid;

import java.util.Arrays;
import java.util.List;

public final class NeoConstants {

    public static final List<String> NULL_LIKE_VALUES = Arrays.asList("null", "undefined");

    public static class NetWorkTypes {
    }

    public static class Downgrade {
    }

    public static class Request {
    }

    public static class Horn {
    }

    public static class URL {
    }

    public static class TunnelParams {
    }

    public static class Color {
    }

    public static class Report {
    }

}
