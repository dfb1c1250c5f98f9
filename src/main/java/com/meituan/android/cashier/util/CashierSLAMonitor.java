/*
 * Static helpers that send cashier monitoring events through CashierStaticsUtils, as model views
 * or custom events, each with a small label map. Two pieces of static state are shared: startTime,
 * which reportDuration measures against and so must be set before it, and reportedKeys, which lets
 * reportOnce forward a key to its router only once.
 */
package com.meituan.android.cashier.util;

import android.text.TextUtils;

import com.meituan.android.cashier.common.CashierStaticsUtils;
import com.meituan.android.payrouter.remake.router.manager.RouterManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class CashierSLAMonitor {

    /**
     * 开始时间
     */
    public static long startTime;

    /**
     * 已上报过的key
     */
    public static final HashSet reportedKeys = new HashSet();

    /**
     * 上报成功事件，每个key只上报一次
     *
     * @param key      方法key
     * @param category 分类
     */
    public static void reportOnce(String key, String category) {
        // HashSet.add returns false for a key already present, so a second reportOnce("a", c)
        // after the first skips the report; empty or null keys are never recorded.
        if (!TextUtils.isEmpty(key) && reportedKeys.add(key)) {
            RouterManager.get(key).report(category);
        }
    }

    /**
     * 上报b_pay_standard_cashier_start_succ_mv事件
     */
    public static void reportStartSuccess(String pageActivityHashCode, String lastResumedPage, String finishedScene) {
        Map<String, Object> labs = new HashMap<>();
        // Empty or null inputs are sent as "unknown" so both labels are always present.
        labs.put("finished_status", TextUtils.isEmpty(lastResumedPage) ? "unknown" : lastResumedPage);
        labs.put("finished_scene", TextUtils.isEmpty(finishedScene) ? "unknown" : finishedScene);
        CashierStaticsUtils.logModelView("b_pay_standard_cashier_start_succ_mv", "", labs, pageActivityHashCode);
    }

    /**
     * 上报页面使用时长事件以及打开页面
     *
     * @param lastResumedPage 打开了哪个页面
     */
    public static void reportDuration(String lastResumedPage, String pageActivityHashCode) {
        Map<String, Object> labs = new HashMap<>();
        // For example, startTime 1000 and now 4500 give a duration of 3500 ms.
        long duration = System.currentTimeMillis() - startTime;
        labs.put("duration", duration);
        labs.put("lastResumedPage", lastResumedPage);
        CashierStaticsUtils.logModelView("b_ti8debp1", "", labs, pageActivityHashCode);
    }

    /**
     * 上报支付取消事件
     */
    public static void reportPayCancel(String pageActivityHashCode) {
        CashierStaticsUtils.logCustomEvent("b_pay_pop_cashier_cancel_sc", null, pageActivityHashCode);
    }


    /**
     * 记录收银台路由轨迹
     */
    public static void recordTrace(String trace, String message) {
        Map<String, Object> labs = new HashMap<>();
        labs.put("message", message);
        // The trace argument fills the slot where the other methods pass a page hash or unique id.
        CashierStaticsUtils.logCustomEvent("b_pay_cashier_router_trace_sc", labs, trace);
    }

    /**
     * 上报收银台结果事件
     */
    public static void reportResult(String uniqueId, String status, String scene) {
        Map<String, Object> labs = new HashMap<>();
        labs.put("finished_status", TextUtils.isEmpty(status) ? "unknown" : status);
        labs.put("finished_scene", TextUtils.isEmpty(scene) ? "unknown" : scene);
        // Same event name and labels as reportStartSuccess, keyed by uniqueId instead.
        CashierStaticsUtils.logModelView("b_pay_standard_cashier_start_succ_mv", "", labs, uniqueId);
    }

    /**
     * Alias that forwards unchanged to reportResult.
     */
    public static void recordEvent(String uniqueId, String status, String scene) {
        reportResult(uniqueId, status, scene);
    }

    public static void recordHybridInfo(String hookInfo, String uniqueId) {
        Map<String, Object> labs = new HashMap<>();
        labs.put("hook_info", hookInfo);
        CashierStaticsUtils.logCustomEvent("b_pay_cashier_hybrid_info_sc", labs, uniqueId);
    }

}
