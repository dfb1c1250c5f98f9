/*
 * Writes a share log line to Logan with a fixed tag prefix; any Throwable from building or writing
 * it is swallowed.
 */
package com.sankuai.android.share.util;

import com.dianping.networklog.Logan;

public class LoganUtil {

    public static void log(String s) {
        try {
            String tag = "share-logan-tag--" + s;
            Logan.w(tag, 3);
            if ("meituaninternaltest".equals(null)) {
                System.out.println("share-logan-tag_" + s);
            }
        } catch (Throwable e) {

        }
    }

}
