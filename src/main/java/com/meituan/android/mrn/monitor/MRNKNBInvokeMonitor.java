/*
 * Reports sampled usage of the KNB event calls (publish, subscribe, unsubscribe) and storage calls
 * to Babel, under the tag "MRNBridgeKeyReport". reportInvoke filters by API name, by the
 * "eventSwitch" feature flag and by non-empty arguments, then hands the work to
 * MRNMonitorThreadService. That task reads the key out of the JSON payload, skips or samples keys
 * seen before, fills the bundle fields through resolveBundleInfo and sends the tagged log. The
 * reportedKeys list and the cached bundle name and version are shared by every report that goes
 * through one monitor.
 */
package com.meituan.android.mrn.monitor;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.config.horn.MRNBridgeHornConfig;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONObject;

public class MRNKNBInvokeMonitor {

    public static final String[] eventMethods = {"publish", "subscribe", "unsubscribe"};
    public static final String[] storageMethods = {
            "setStorage", "getStorage", "clearStorage",
            "mrn.setStorage", "mrn.getStorage", "mrn.clearStorage",};

    public ReactApplicationContext reactContext;
    public String bundleName;
    public String bundleVersion;
    public int eventStoreSize;
    /**
     * Keys of the form apiName_keyValue that have already been sent. The list drops its oldest
     * entry first once it holds eventStoreSize keys.
     */
    public ArrayList reportedKeys = new ArrayList();
    public static final Random random = new Random();

    public MRNKNBInvokeMonitor(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
        Objects.requireNonNull(MRNBridgeHornConfig.instance);
        // Read only once, here, so the list capacity is fixed for the life of this monitor, while
        // "eventSwitch" and "eventSample" are read again on each call.
        this.eventStoreSize = (Integer) MRNFeatureConfigManager.instance.getValue("eventStoreSize");
    }

    public final void reportInvoke(final String apiName, final String data) {
        boolean isStorage = false;
        for (String method : storageMethods) {
            if (TextUtils.equals(method, apiName)) {
                isStorage = true;
                break;
            }
        }
        Objects.requireNonNull(MRNBridgeHornConfig.instance);
        if (!(Boolean) MRNFeatureConfigManager.instance.getValue("eventSwitch")
                || TextUtils.isEmpty(apiName)
                || TextUtils.isEmpty(data)) {
            return;
        }


        if (!isStorage) {
            boolean report = false;
            for (String evenMethod : eventMethods) {
                if (TextUtils.equals(evenMethod, apiName)) {
                    report = true;
                    break;
                }
            }
            if (!report) { //非事件和存储API接口不需要上报
                return;
            }
        }
        // isStorage is reassigned above, so the anonymous Runnable needs this final copy to
        // capture it.
        final boolean isStorage2 = isStorage;
        MRNMonitorThreadService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Storage payloads are identified by "key" and event payloads by "action". For
                    // example, subscribe with {"action":"login"} gives the report key
                    // "subscribe_login".
                    String key = isStorage2 ? "key" : "action";
                    JSONObject jsonObject = new JSONObject(data);
                    String keyValue = jsonObject.optString(key, "");
                    if (TextUtils.isEmpty(keyValue)) {
                        return;
                    }
                    // Report 去重, 已上报的key按采样率上报
                    String reportKey = String.format("%s_%s", apiName, keyValue);
                    // The first report of a key has $sr 1.0. A repeat passes one
                    // time in eventSample. For example, 1000 gives $sr 0.001.
                    int sr = 100000;
                    boolean notReport = !reportedKeys.contains(reportKey);
                    if (!notReport) {
                        Objects.requireNonNull(MRNBridgeHornConfig.instance);
                        sr = (Integer) MRNFeatureConfigManager.instance.getValue("eventSample");
                        // nextInt(sr) returns 0 to sr-1, so only one value in sr lets a repeat
                        // through. A non-positive sr throws, which the catch below handles by
                        // dropping the report.
                        if (random.nextInt(sr) != sr - 1) {
                            return;
                        }
                    }
                    // The bundle may not be resolvable yet. In that case the report is dropped,
                    // and the lookup is tried again on the next call.
                    resolveBundleInfo(MRNKNBInvokeMonitor.this);
                    if (TextUtils.isEmpty(bundleName)) {
                        return;
                    }
                    String actionType = "";
                    if (TextUtils.equals(apiName, "publish")) {
                        actionType = jsonObject.optString("type");
                    }
                    Map<String, Object> params = MRNDashboard.getCommonTags();
                    // params and paramsMap are the same object, so everything put below is sent
                    // through optional(params).
                    HashMap<String, Object> paramsMap = (HashMap<String, Object>) params;
                    String type = isStorage2 ? "storage" : "event";
                    paramsMap.put("bridge_name", apiName);
                    paramsMap.put("key", keyValue);
                    paramsMap.put("action_type", TextUtils.isEmpty(actionType) ? "unknown" : actionType);
                    paramsMap.put("type", type);
                    paramsMap.put("bundle_name", bundleName);
                    paramsMap.put("bundle_version", !TextUtils.isEmpty(bundleVersion) ? bundleVersion : "unknown");
                    paramsMap.put("$sr", notReport ? 1.0 : 1.0 / sr);

                    if (isStorage2) {
                        paramsMap.put("level", jsonObject.optInt("level", -1));
                        int operation = -1;
                        //0：set, 1: get, 2：clear, -1：unknown
                        if (apiName.contains("setStorage")) {
                            operation = 0;
                        } else if (apiName.contains("getStorage")) {
                            operation = 1;
                        } else if (apiName.contains("clearStorage")) {
                            operation = 2;
                        }
                        paramsMap.put("operation", operation);
                    }

                    Babel.a(new Log.Builder("")
                            .tag("MRNBridgeKeyReport")
                            .optional(params)
                            .reportChannel("prism-report-mrn")
                            .value(0L)
                            .lv4LocalStatus(true)
                            .build());
                    // A key is recorded only after a first report has been built and sent. Keys
                    // whose payload failed to parse, or whose bundle was unknown, stay unrecorded.
                    // Example: with eventStoreSize 3 and [a, b, c] stored, adding d leaves [b, c,
                    // d].
                    if (notReport) {
                        if (reportedKeys.size() >= eventStoreSize) {
                            reportedKeys.remove(0);
                        }
                        reportedKeys.add(reportKey);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up the bundle only while the name or the version is still empty. When the instance has
     * no MRNBundle, only the name is set, so the lookup repeats on later calls.
     */
    public static void resolveBundleInfo(MRNKNBInvokeMonitor monitor) {
        if (TextUtils.isEmpty(monitor.bundleName) || TextUtils.isEmpty(monitor.bundleVersion)) {
            if (monitor.reactContext == null || monitor.reactContext.getCatalystInstance() == null) {
                return;
            }
            final MRNInstance mrnInstance = MRNBridgeInvokeMonitor.findMRNInstance(monitor.reactContext.getCatalystInstance());
            if (mrnInstance != null) {
                MRNBundle bundle = mrnInstance.bundle;
                if (bundle != null) {
                    monitor.bundleName = bundle.name;
                    monitor.bundleVersion = bundle.version;
                } else {
                    monitor.bundleName = mrnInstance.bundleName;
                }
            }
        }
    }

}
