/*
 * Throttles a callback so it succeeds at most once per minimum interval. runIfAllowed skips calls
 * that arrive too soon after the last success, and records the time only when the action reports
 * success, so failed runs can be retried at once.
 */
package com.meituan.msi.api.device;

/**
 * action的频率限制，按最小时间间隔计算
 */
public class FrequencyLimitAction {

    /**
     * action最小执行时间间隔
     */
    public long minInterval;

    /**
     * action内部处理逻辑，返回true，则update lastRunTime
     */
    public ActionRunnable action;

    /**
     * 最近一次action执行成功的时间
     */
    public long lastRunTime;

    public FrequencyLimitAction(long minInterval, ActionRunnable action) {
        //间隔大于20ms时，取间隔 - 20ms 作为最小执行间隔
        if (minInterval > 20) {
            // For example 200 becomes 180; an interval of 20 or less is used unchanged.
            this.minInterval = minInterval - 20;
        } else {
            this.minInterval = minInterval;
        }

        this.action = action;
    }

    /**
     * 若当前允许处理逻辑执行（时间上），且可以执行action的逻辑，则更新时间，并返回执行成功标志
     *
     * @return 执行成功标志
     */
    public final boolean runIfAllowed() {
        //防止过快
        boolean tooFast = (System.currentTimeMillis() - lastRunTime) < minInterval;
        // lastRunTime starts at 0, so the first call is not held back.
        if (tooFast) {
            return false;
        }
        boolean success = false;
        if (action != null) {
            success = action.runLimitAction();
            if (success) {
                lastRunTime = System.currentTimeMillis();
            }
        }
        return success;
    }

    public interface ActionRunnable {
        boolean runLimitAction();
    }
}
