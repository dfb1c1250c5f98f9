// Stands in for the IM SDK's monitoring reports: the user id they carry is kept here only.
package com.sankuai.xm.monitor;

public class MonitorUtils {
    public static volatile long uid;

    public static void setUid(long uid) {
        MonitorUtils.uid = uid;
    }
}
