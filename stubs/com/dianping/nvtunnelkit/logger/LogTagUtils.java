// Stand-in for the tunnel kit's log tag builder: prefixes tags so the kit's lines can be told apart.
package com.dianping.nvtunnelkit.logger;

public final class LogTagUtils {
    private static final String PREFIX = "nvtunnelkit/";

    private LogTagUtils() {
    }

    public static String buildTag(String name) {
        return PREFIX + name;
    }

    public static String tag(String name) {
        return buildTag(name);
    }

    public static String getTag(String name) {
        return buildTag(name);
    }

    public static String makeTag(String identifier, String name) {
        return PREFIX + identifier + "/" + name;
    }
}
