/*
 * Records, per bundle, which APIs, components and events a bundle has used, and sends one report
 * log the first time each name is seen in that bundle. Callers get the shared instance from
 * getInstance and then call reportStandardApi or reportApiCall. A call is dropped when the context
 * is null, when MPHornConfig's standardApiMonitorEnabled is off, or when the context has no
 * bundle. reportedByBundle holds the state that lets each key be sent at most once per bundle url,
 * and the static name lists decide the builtin score. The log is built and sent on a Jarvis
 * executor thread.
 */
package com.sankuai.waimai.machpro.util;

import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.MPHornConfig;
import com.sankuai.waimai.machpro.instance.MPContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class MachProStandardAPIMonitor {

    /**
     * These lists are filled by the constructor when the shared instance is created. isKnownName
     * reads the first three; scopeNames is read only in the MSIModule branch of reportStandardApi.
     */
    public static final ArrayList<String> apiNames = new ArrayList<>(8);
    public static final ArrayList<String> componentNames = new ArrayList<>(26);
    public static final ArrayList<String> eventNames = new ArrayList<>(11);
    public static final ArrayList<String> scopeNames = new ArrayList<>(9);


    /**
     * Maps a bundle url to the keys already reported for it. Each inner map works as a concurrent
     * set whose values are always true. Nothing here removes entries, so a key is reported at most
     * once per bundle for the life of this monitor.
     */
    public final ConcurrentHashMap<String, ConcurrentHashMap<String, Boolean>> reportedByBundle = new ConcurrentHashMap<>();

    public static MachProStandardAPIMonitor getInstance() {
        return InstanceHelper.instance;
    }

    public MachProStandardAPIMonitor() {
        apiNames.add("BackPressModule");
        apiNames.add("WMFont");
        apiNames.add("Logan");
        apiNames.add("Metrics");

        apiNames.add("Raptor");
        apiNames.add("Perf");
        apiNames.add("IntersectionObserver");
        apiNames.add("StatusBar");

        componentNames.add("scroller");
        componentNames.add("content");
        componentNames.add("body");
        componentNames.add("view");

        componentNames.add("text");
        componentNames.add("rich-text");
        componentNames.add("image");
        componentNames.add("list");

        componentNames.add("cell-container");
        componentNames.add("header-footer-container");
        componentNames.add("swiper");
        componentNames.add("swiper-container");

        componentNames.add("modal");
        componentNames.add("image-background");
        componentNames.add("view-pager");
        componentNames.add("view-pager-container");

        componentNames.add("waterfall-cell-container");
        componentNames.add("waterfall-header-container");
        componentNames.add("waterfall-footer-container");
        componentNames.add("waterfall");

        componentNames.add("input");
        componentNames.add("textarea");

        eventNames.add("applicationWillEnterForeground");
        eventNames.add("applicationDidEnterBackground");
        eventNames.add("applicationDidBecomeActive");
        eventNames.add("applicationWillResignActive");
        eventNames.add("pageWillAppear");
        eventNames.add("pageWillDisappear");
        eventNames.add("pageDidAppear");
        eventNames.add("pageDidDisappear");
        eventNames.add("pageDidSwitched");
        eventNames.add("FFPResult");
        eventNames.add("dataChanged");

        scopeNames.add("horn");
        scopeNames.add("lx");
        scopeNames.add("live");
        scopeNames.add("logan");
        scopeNames.add("default");
        scopeNames.add("private");
        scopeNames.add("mtapp");
        scopeNames.add("clcad");
        scopeNames.add("Mach");
    }

    /**
     * Only "component", "api" and "event" consult a list; any other type returns false. A null
     * type throws NullPointerException, because a String switch calls hashCode.
     */
    public final boolean isKnownName(String type, String name) {
        switch (type) {
            case "component":
                return componentNames.contains(name);
            case "api":
                return apiNames.contains(name);
            case "event":
                return eventNames.contains(name);
            default:
                return false;
        }
    }

    /**
     * The arguments shift places: type becomes moduleName, moduleName becomes name, apiType is
     * fixed to "api", scope is empty and isBuildin is true, so these calls always score builtin 1.
     * For example, reportApiCall("Logan", "log", ctx) reports the key "Logan.log".
     */
    public final void reportApiCall(String type, String moduleName, MPContext mpInstance) {
        reportStandardApi("api", type, moduleName, "", mpInstance, true);
    }

    public final void reportStandardApi(String apiType, String moduleName, String name, String scope, MPContext mpInstance, boolean isBuildin) {
        if (mpInstance == null || !MPHornConfig.getInstance().standardApiMonitorEnabled) {
            return;
        }

        MPBundle mpBundle = mpInstance.getBundle();
        if (mpBundle == null) {
            return;
        }

        // Two threads can both see null for a new url. putIfAbsent keeps only the first map, and
        // the re-read makes both threads use that same map.
        ConcurrentHashMap<String, Boolean> reported = reportedByBundle.get(mpBundle.url);
        if (reported == null) {
            reportedByBundle.putIfAbsent(mpBundle.url, new ConcurrentHashMap<String, Boolean>());
            reported = reportedByBundle.get(mpBundle.url);
        }
        // The dedupe key joins the two names: "Logan" and "log" give "Logan.log". An empty or null
        // moduleName gives just the name.
        String key = TextUtils.isEmpty(moduleName) ? name : String.format("%s.%s", moduleName, name);
        // putIfAbsent returns null only for the first caller of a key, so duplicate calls, even
        // concurrent ones, send a single report.
        if (reported.putIfAbsent(key, true) == null) {
            MachProStandardAPIReportData data = new MachProStandardAPIReportData();
            data.type = apiType;
            data.moduleName = moduleName;
            data.name = name;
            data.bundleName = mpBundle.url;
            data.bundleVersion = mpBundle.version;
            data.scope = scope;
            // Branches are tried in order and the first match wins. An MSIModule call with
            // isBuildin true scores 1 whatever its scope. With isBuildin false, it scores 1 for
            // scope "lx" and 0.2 for a scope not in scopeNames.
            if (isBuildin) {//已在api列表中，认为是标准api。
                data.builtin = 1f;
            } else if ("MSIModule".equals(moduleName)) {
                //msi模块，根据是否是可信作用域给不同的分数。
                data.builtin = scopeNames.contains(scope) ? 1f : 0.2f;
            } else if ("api".equals(apiType) && isKnownName(apiType, moduleName)) {
                //以老规则报标准api调用，moduleName传的是标准api名称，name传的是函数名
                data.builtin = 1f;
            } else {
                // The fallback checks the name, not moduleName, against the list for apiType. A
                // component call named "image" scores 1, and any type isKnownName does not handle
                // scores 0.
                data.builtin = isKnownName(apiType, name) ? 1 : 0;
            }
            // This is the simple class name of the context; only "WMMPActivity" gives
            // standardActivity 1.
            data.activityName = mpInstance.getContext().getClass().getSimpleName();
            data.standardActivity = "WMMPActivity".equals(data.activityName) ? 1 : 0;

            // The key is marked reported before the asynchronous send, so a send that fails later
            // is never retried for this bundle.
            // data is filled on the calling thread and only read inside the task.
            Jarvis.obtainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> optional = new HashMap<>();
                    optional.put("type", data.type);
                    optional.put("module_name", data.moduleName);
                    optional.put("name", data.name);
                    optional.put("bundle_name", data.bundleName);
                    optional.put("bundle_version", data.bundleVersion);

                    // biz is taken from the bundle url and added only when it is non-empty, so
                    // some logs lack that key.
                    String biz = MPUtil.getBiz(data.bundleName);
                    if (!TextUtils.isEmpty(biz)) {
                        optional.put("biz", biz);
                    }
                    optional.put("from", "machPro");
                    optional.put("scope", data.scope);
                    optional.put("component_name", data.bundleName);
                    optional.put("builtin", data.builtin);
                    optional.put("standard_activity", data.standardActivity);
                    optional.put("activity_name", data.activityName);

                    // Sends one entry tagged MachProBridgeReport on the prism-report-mrn channel
                    // with value 0; all details travel in the optional map.
                    Babel.a(new Log.Builder("")
                            .tag("MachProBridgeReport")
                            .optional(optional)
                            .reportChannel("prism-report-mrn")
                            .value(0)
                            .build());

                }
            });
        }
    }

    public static class MachProStandardAPIReportData {
        public String type; //api、component或event
        //api中存模块名(node、RequestModule等)，component中存组件名，event中存事件名
        public String moduleName;
        public String name; //api中存函数名，component中存属性名
        public String bundleName;
        public String bundleVersion;
        public String activityName;
        public String scope; // msi etc
        public float builtin; // 0：不在标准名单 1：在标准名单 0.2：msi且作用域不在可信名单
        public int standardActivity; //Activity是否的标准容器

    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds the instance and fills the
     * static lists, once and thread-safely on first access.
     */
    public static class InstanceHelper {
        public static final MachProStandardAPIMonitor instance = new MachProStandardAPIMonitor();
    }
}
