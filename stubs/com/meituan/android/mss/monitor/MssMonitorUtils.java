// Stand-in for the MSS SDK's upload monitor: each report is kept locally (events), for nobody to send.
package com.meituan.android.mss.monitor;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MssMonitorUtils {
    public static volatile Context appContext;
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static void reportSimpleUpload(int statusCode, int fileSize, int costTime) {
        events.add("simpleUpload code=" + statusCode + " size=" + fileSize + " cost=" + costTime);
    }

    public static void reportUpload(String bucket, String result, long fileSize, long costTime, boolean staticTunnel) {
        events.add("upload bucket=" + bucket + " result=" + result + " size=" + fileSize + " cost=" + costTime
                + " staticTunnel=" + staticTunnel);
    }

    public static void reportAuthTime(String appId, long duration) {
        events.add("auth appId=" + appId + " cost=" + duration);
    }
}
