// Stand-in for the LX statistics SDK's page key helper: one stable key per page object.
package com.meituan.android.common.statistics.utils;

public class AppUtil {
    /** A key that names the object (a page: activity, fragment, view or context) for as long as it lives. */
    public static String generatePageInfoKey(Object page) {
        if (page == null) {
            return "";
        }
        return page.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(page));
    }
}
