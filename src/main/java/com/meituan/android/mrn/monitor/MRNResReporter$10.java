package com.meituan.android.mrn.monitor;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Reports the accumulated biz access set once and then starts a new empty period.
 */
class MRNResReporter$10 implements Runnable {
    public final MRNResReporter reporter;

    public MRNResReporter$10(MRNResReporter mRNResReporter) {
        this.reporter = mRNResReporter;
    }

    public final void run() {
        Map<String, Object> options = MRNDashboard.getCommonParams();
        if (this.reporter.bizAccessSet == null) {
            MRNResReporter.loadBizAccessSet(this.reporter);
        }
        // Loads the set first, since the field may still be null.
        Object[] bizNames = this.reporter.bizAccessSet.toArray();
        ((HashMap) options).put("bizNames", bizNames);
        Babel.log(new Log.Builder("").tag("MRNBizAccess").optional(options).reportChannel("prism-report-mrn").value(this.reporter.bizAccessSet.size()).lv4LocalStatus(true).build());
        // The reset comes after the log is built, because the log's value and bizNames are read
        // from the old set. The new empty set is then persisted, so each biz appears once per
        // period.
        this.reporter.bizAccessSet = new HashSet<>();
        FLog.j("MRNResReporter", "bizAccessList, size:%s", String.valueOf(this.reporter.bizAccessSet.size()));
        MRNCIPStorageCenter.setString2(AppContextGetter.getContext(), "bizAccessList", new Gson().toJson(this.reporter.bizAccessSet));
    }
}
