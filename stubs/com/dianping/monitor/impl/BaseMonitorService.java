// Stand-in for the CAT monitor service (its report server is the maker's): every page view and command record is kept locally (journal), for nobody to send.
package com.dianping.monitor.impl;

import android.content.Context;
import android.net.Uri;

import com.dianping.monitor.MonitorService;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dianping.com.nvlinker.NVLinker;

public abstract class BaseMonitorService implements MonitorService {
    public static boolean DEBUG = false;
    /** The records of every service, oldest first: "appId command code responseTime". */
    public static final List<String> journal = new CopyOnWriteArrayList<>();

    public final Context context;
    public final int appId;
    public final String catVersion;

    public BaseMonitorService(Context context, int appId) {
        this(context, appId, null);
    }

    public BaseMonitorService(Context context, int appId, String catVersion) {
        this.context = context == null ? null
                : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
        this.appId = appId;
        this.catVersion = catVersion;
    }

    /** The device's union id, as the network linker knows it. */
    public static String getUnionId() {
        return NVLinker.getUnionId();
    }

    public abstract String getUnionid();

    /** The kind of container the reports come from: 0 for the app itself. */
    public int containerType() {
        return 0;
    }

    /** The command a URL is reported under: its path. */
    @Override
    public String getCommand(String url) {
        if (url == null) {
            return "";
        }
        String path = Uri.parse(url).getPath();
        return path == null ? url : path;
    }

    void record(String command, int code, int responseTime) {
        journal.add(appId + " " + command + " " + code + " " + responseTime);
    }

    @Override
    public void pv(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
            int responseTime) {
        record(command, code, responseTime);
    }

    @Override
    public void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
            int responseTime, String ip) {
        record(command, code, responseTime);
    }

    @Override
    public void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
            int responseTime, String ip, int samplingRate) {
        record(command, code, responseTime);
    }

    @Override
    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
            int responseTime, String ip, String extra) {
        record(command, code, responseTime);
    }

    @Override
    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
            int responseTime, String ip, String extra, int samplingRate) {
        record(command, code, responseTime);
    }

    @Override
    public void pvCat(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
            int responseTime, int i7, String ip, String extra, int samplingRate, String s4, String s5, String s6,
            HashMap<String, String> h1, HashMap<String, String> h2, String s7, String s8) {
        record(command, code, responseTime);
    }

    public void pvShark(long time, String command, int network, int tunnel, int code, int requestBytes,
            int responseBytes, int i7, int i8, int responseTime, String ip, String extra, int samplingRate,
            String url, String s2, String method, String s4, String s5, String s6, String s7, String s8) {
        record(command, code, responseTime);
    }

    @Override
    public void flush() {
    }
}
