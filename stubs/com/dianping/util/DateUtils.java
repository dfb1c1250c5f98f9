// Stands in for the SDK's clock helper: offset of the server clock from the local one, in seconds.
package com.dianping.util;

public class DateUtils {
    public static int timeOffset;
}
