/*
 * Sends fusion and quick-position location parameter maps to babel, each gated by its own config
 * switch. The caller fills the map; report checks the key, tags the map with it, adds the common
 * parameters, logs the map as JSON and sends it.
 */
package com.meituan.android.common.locate.platform.logs;

import com.meituan.android.common.locate.platform.babel.BabelReporter2;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.reporter.FastLocationConfig2;
import com.meituan.android.common.locate.reporter.SingleFusionConfig2;
import com.meituan.android.common.locate.util.JsonHelper2;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SingleFusionWrapper extends BaseWrapper {

    /**
     * These keys are gated by SingleFusionConfig2.openBabel; QUICK-POSITION is handled separately.
     */
    public static final List<String> singleFusionKeys = Arrays.asList("SINGLE-DELAY", "SINGLE-LOADER", "SINGLE-FUSION", "SINGLE-FUSION-V2");

    public static volatile SingleFusionWrapper instance;

    public static SingleFusionWrapper getInstance() {
        if (instance == null) {
            synchronized (SingleFusionWrapper.class) {
                if (instance == null) {
                    instance = new SingleFusionWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * The caller's map is changed in place, gaining babel_key and the common parameters. For
     * example, "SINGLE-DELAY" goes on only if openBabel is true, "QUICK-POSITION" only if
     * isOpenBabel is true, and any other key, such as "OTHER", returns without touching the map.
     */
    public final void report(ConcurrentHashMap<String, String> parms, String key) {
        if (singleFusionKeys.contains(key)) {
            if (!SingleFusionConfig2.getInstance(AppContextProvider.getContext()).openBabel) {
                return;
            }
        } else if("QUICK-POSITION".equals(key)){
            if(!FastLocationConfig2.getInstance(AppContextProvider.getContext()).isOpenBabel){
                return;
            }
        } else {
            return;
        }
        parms.put("babel_key", key);
        try {
            addCommonParams(parms);
            if (parms.isEmpty()) {
                return;
            }
            LogUtils.log("SingleFusionWrapper:" + JsonHelper2.getInstance().toJson(parms));
            BabelReporter2.report(parms);
        } catch (Exception e) {
            // Failures in logging or sending are caught here, so the caller never sees them.
            com.veltefen.e.o.r(e, new StringBuilder("FusionBabelWrapper::report: "));
        }
    }
}
