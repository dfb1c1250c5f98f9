// Stand-in for the Skyeye utilities (its switch comes from the maker's config server): reporting stays on, reports are kept locally.
package com.sankuai.meituan.skyeye.library.core;

public class SkyeyeUtils {
    public static boolean isReportEnabled() {
        return true;
    }
}
