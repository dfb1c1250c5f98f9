// Stands in for CAT's base monitor service: the CAT server is the maker's, so each page-view record is kept in a local journal.
package com.dianping.monitor.impl;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.MonitorService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class BaseMonitorService implements MonitorService {
    public static boolean DEBUG = false;
    /** Every record any service was given, newest last. */
    public static final List<String> journal = Collections.synchronizedList(new ArrayList<>());
    private static volatile String lastUnionId = "";

    public final Context context;
    public final int appId;
    public final String name;

    public BaseMonitorService(Context context) {
        this(context, 0, null);
    }

    public BaseMonitorService(Context context, int appId) {
        this(context, appId, null);
    }

    public BaseMonitorService(Context context, int appId, String name) {
        this.context = context == null ? null : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
        this.appId = appId;
        this.name = name;
    }

    public abstract String getUnionid();

    /** The union id the services last reported under. */
    public static String getUnionId() {
        return lastUnionId;
    }

    public int containerType() {
        return 0;
    }

    /** The command a URL is reported under: the URL without its query. */
    @Override
    public String getCommand(String url) {
        if (url == null) {
            return "";
        }
        int q = url.indexOf('?');
        return q < 0 ? url : url.substring(0, q);
    }

    private void record(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extra) {
        String unionId = getUnionid();
        if (!TextUtils.isEmpty(unionId)) {
            lastUnionId = unionId;
        }
        journal.add(appId + "\t" + time + "\t" + getCommand(command) + "\t" + network + "\t" + tunnel + "\t" + code + "\t"
                + requestBytes + "\t" + responseBytes + "\t" + responseTime + "\t" + (ip == null ? "" : ip) + "\t" + (extra == null ? "" : extra));
    }

    @Override
    public void pv(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime) {
        record(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, null, null);
    }

    @Override
    public void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip) {
        record(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, null);
    }

    @Override
    public void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, int samplingRate) {
        // The samplingRate argument is ignored in this stub, so every call reaches the journal.
        record(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, null);
    }

    @Override
    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extra) {
        record(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extra);
    }

    @Override
    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extra, int samplingRate) {
        record(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extra);
    }

    @Override
    public void pvCat(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, int samplingRate,
                      String ip, String extra, int type, String s4, String s5, String s6, HashMap<String, String> h1, HashMap<String, String> h2, String s7, String s8) {
        // The samplingRate, type, unnamed string and map arguments are dropped in this stub; only
        // the fields that pv4 takes are journaled.
        record(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extra);
    }

    /** A Shark request report: kept in the journal like the others. */
    public void pvShark(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
                        int uploadTime, int downloadTime, int responseTime, String ip, String extra, int samplingRate, String url,
                        String s1, String method, String s2, String s3, String s4, String s5, String s6) {
        // The uploadTime, downloadTime, samplingRate, url, method and unnamed string arguments are
        // dropped in this stub; the journal line holds only the fields that pv4 keeps.
        record(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extra);
    }

    /** Records are kept as they come; nothing is queued for sending. */
    @Override
    public void flush() {
    }
}
