/*
 * Holds a shared date-time formatter with the Chinese locale for timestamps.
 */
package com.meituan.android.common.locate.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LocateDateFormats {
    /**
     * One instance serves all callers; SimpleDateFormat mutates internal state while formatting,
     * so concurrent use needs outside coordination.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    static {
        new SimpleDateFormat("HH:mm:ss:SSS", Locale.CHINA);
        new SimpleDateFormat("MMddHHmmss", Locale.CHINA);
        new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        new SimpleDateFormat("mmss", Locale.CHINA);
    }
}
