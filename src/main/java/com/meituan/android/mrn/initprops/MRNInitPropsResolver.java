/*
 * Stores the outcome of one init-props load for a thread waiting on latch: onResult saves props on
 * status 0 or the error code otherwise, then counts the latch down when one is set. timeoutMs
 * comes from the feature config and falls back to 500 ms when zero or negative.
 */
package com.meituan.android.mrn.initprops;

import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.config.horn.MRNInitPropsHornConfig;
import com.meituan.android.mrn.msi.MRNMsiApiStepInfo;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

/**
 * MRN启动参数异步结果监听实现类
 * 可通过CountDownLatch计数归零方法阻塞等待异步获取结果
 */
public class MRNInitPropsResolver implements IDynamicPropsCallback {
    public Map<String, Object> props = null;
    public List<MRNMsiApiStepInfo> stepInfos = null;
    public int errorCode = 0;
    public CountDownLatch latch;
    public int timeoutMs;

    public MRNInitPropsResolver() {
        Objects.requireNonNull(MRNInitPropsHornConfig.instance);
        timeoutMs = (Integer) MRNFeatureConfigManager.instance.getValue("MRNInitPropsHornConfig.paramParseTimeout");
        if (timeoutMs <= 0) {
            timeoutMs = 500;
        }
    }

    @Override
    public final void onResult(int status, int errorCode, Map<String, Object> props, List<MRNMsiApiStepInfo> stepInfos) {
        // A failed load leaves props null and a successful one leaves errorCode 0, so readers can
        // test either field.
        if (status == 0) {
            this.props = props;
        } else {
            this.errorCode = errorCode;
        }
        this.stepInfos = stepInfos;
        // countDown happens-before await returns, so the waiting thread sees the fields written
        // above.
        if (latch != null) {
            latch.countDown();
        }
    }
}
