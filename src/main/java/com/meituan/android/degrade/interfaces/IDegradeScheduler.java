/*
 * Declares the degrade scheduler: per-bizKey strategy maps and single values, a degrade check,
 * strategy pulls driven by DegradeExpInfo lists, block submission whose outcome goes to
 * DegradeExecutionCallback, and three per-bizKey finish notifications.
 */
package com.meituan.android.degrade.interfaces;

import java.util.List;
import java.util.Map;

/**
 * 兜底接口
 * 根据bizKey和strategyKey获取strategyValue
 * 根据bizKey判断是否开启兜底策略
 */
public interface IDegradeScheduler {
    Map<String, String> getAllDegradeStrategies(String bizKey);
    String getDegradeStrategy(String bizKey, String strategyKey);

    boolean needDegrade(String bizKey);

    void pullDegradeStrategies(String bizKey, List<DegradeExpInfo> expInfoList);

    /**
     * 提交兜底块并执行
     *
     * @param block    兜底块
     * @param callback 执行完成回调
     */
    void submitDegradeBlock(DegradeBlock block, DegradeExecutionCallback callback);

    void notifyFFPFinished(String bizKey);

    void notifyFMPFinished(String bizKey);

    void notifyLVCFinished(String bizKey);
}
