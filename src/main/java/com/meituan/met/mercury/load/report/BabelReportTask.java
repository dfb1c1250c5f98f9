/*
 * Builds and sends one report event. The constructor stores the bundle fields, tag, value and
 * extras, and adds an auto-clean key for the two bundle visit and download tags. run() merges the
 * extras, common parameters and bundle fields into a new map and sends the event through Babel on
 * the "prism-report-ddd" channel.
 */
package com.meituan.met.mercury.load.report;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.met.mercury.load.utils.DDUtils;

import java.util.HashMap;
import java.util.Map;

public class BabelReportTask extends AbstractDDReportTask {
    public Map<String, String> extras;
    public String bundleVersion;
    public Float value;
    public String tag;

    public BabelReportTask(String bizName, String bundleName, String bundleVersion, String tag, Float value, Map<String, String> extras) {
        this.bundleBiz = bizName;
        this.bundleName = bundleName;
        this.bundleVersion = bundleVersion;
        this.tag = tag;
        this.value = value;
        this.extras = extras;

        // Any exception from the key lookup is swallowed, so building the task still succeeds
        // without the key.
        try {
            if (TextUtils.equals("DDDBundleVisit", tag) || TextUtils.equals("DDDBundleDownload", tag)) {
                // A null or empty extras map is replaced by a new one. A non-empty caller map gets
                // the key written into it directly.
                if (DDUtils.isMapEmpty(extras)) {
                    this.extras = new HashMap<>();
                }
                this.extras.put("autoCleanABTestKey", CIPSStrategy.getAutoCleanKey(bizName));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void run() {
        // lazily create the shared reporter instance
        if (BabelReporter.instance == null) {
            // Double-checked creation on the volatile field, so concurrent runs create only one
            // reporter.
            synchronized (BabelReporter.class) {
                if (BabelReporter.instance == null) {
                    BabelReporter.instance = new BabelReporter();
                }
            }
        }
        try {
            Log.Builder builder = new Log.Builder("");
            // A new map is used so the common parameters are not written into this task's extras.
            HashMap<String, Object> extraMap = new HashMap<>();
            if (extras != null && extras.size() > 0) {
                extraMap.putAll(extras);
            }
            // The common parameters go in after the extras, so they overwrite extras with the same
            // key. For example, an extra "env" becomes "release". Non-empty bundle fields are
            // added last and override both.
            BabelReporter.addCommonParams(extraMap);
            if (!TextUtils.isEmpty(bundleBiz)) {
                extraMap.put("bundle_biz", bundleBiz);
            }
            if (!TextUtils.isEmpty(bundleName)) {
                extraMap.put("bundle_name", bundleName);
            }
            if (!TextUtils.isEmpty(bundleVersion)) {
                extraMap.put("bundle_version", bundleVersion);
            }
            builder.reportChannel("prism-report-ddd").lv4LocalStatus(true).tag(tag).value(value).optional(extraMap);
            Babel.c(builder.build());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
