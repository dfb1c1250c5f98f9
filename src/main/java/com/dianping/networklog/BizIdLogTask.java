/*
 * Sampled counter task: when the sampling check against warnInputWriteRate passes, it reports one
 * logan_loganType_input_write event tagged with the biz id and a fixed LoganType; otherwise it
 * does nothing.
 */
package com.dianping.networklog;

import java.util.HashMap;
import java.util.Map;

import com.dianping.networklog.core.SamplingUtils;
import com.dianping.networklog.stats.LoganReporter;

class BizIdLogTask implements Runnable {

    public final String bizId;

    public BizIdLogTask(String bizId) {
        this.bizId = bizId;
    }

    @Override
    public final void run() {
        if (!SamplingUtils.isSampled(LoganConfig2.warnInputWriteRate)) {
            return;
        }
        Map<String, Object> tags = new HashMap<>();
        tags.put("bizId", bizId);
        tags.put("LoganType", 50001);
        LoganReporter.report("logan_loganType_input_write", tags, 1L, null);
    }
}
