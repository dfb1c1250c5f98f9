/*
 * Static entry points for the statistics calls, each of which runs either locally or through the
 * cross-process bridge. Every method asks LXAppUtils.isSupportedOnNonMainProcess whether the
 * current process should forward the call. If so, it packs the arguments into a HashMap and passes
 * them with an integer method code to ProcessController.execMethod, casting the returned Object.
 * Otherwise it calls StatisticsDelegate or PageInfoManager directly. Setters apply the change
 * locally first and then also forward it, while getters take only one of the two paths.
 */
package com.meituan.android.common.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.statistics.cat.LxMonitorManager;
import com.meituan.android.common.statistics.ipc.independent.ProcessController;
import com.meituan.android.common.statistics.pageinfo.PageInfo;
import com.meituan.android.common.statistics.pageinfo.PageInfoManager;
import com.meituan.android.common.statistics.utils.LXAppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 负责统计接口的调用，包括需要跨进程的处理
 */
public class Lx {


    /**
     * Applies the pair to the local delegate first, then on a non-main process wraps it in a
     * one-entry map under "envMap" so the receiving side gets the same shape as the map overload.
     */
    public static void updateDefaultEnvironment(String key, String value) {
        StatisticsDelegate.getInstance().updateDefaultEnvironment(key, value);
        Context ctx = Statistics.getContext();

        if (LXAppUtils.isSupportedOnNonMainProcess(ctx)) {
            Map<String, String> map = new HashMap<>();
            map.put(key, value);

            HashMap<String, Object> param = new HashMap<>();
            param.put("envMap", map);
            ProcessController.getInstance().execMethod(ctx, 30000, param);
        }
    }

    /**
     * Forwards through StatisticsDelegateRemote rather than building a ProcessController param map
     * here, but the local-first then forward order is the same.
     */
    public static void updateDefaultEnvironment(Map<String, String> map) {
        StatisticsDelegate.getInstance().updateDefaultEnvironment(map);
        if (LXAppUtils.isSupportedOnNonMainProcess(Statistics.getContext())) {
            StatisticsDelegateRemote.getInstance().updateDefaultEnvironment(map);
        }
    }

    /**
     * A null or empty key goes to the keyless overload. Otherwise the lookup runs remotely with
     * the key, or locally through PageInfoManager.
     */
    public static String getRequestId(@Nullable String pageInfoKey) {
        if (TextUtils.isEmpty(pageInfoKey)) {
            return getRequestId();
        } else {
            if (LXAppUtils.isSupportedOnNonMainProcess(Statistics.getContext())) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("pageInfoKey", pageInfoKey);
                // The same method code 30010 serves both overloads; only the presence of
                // "pageInfoKey" in the param map differs. No local fallback applies if the remote
                // result is null.
                String result = (String)ProcessController.getInstance().execMethod(Statistics.getContext(), 30010, param);
                return result;
            } else {
                PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(pageInfoKey);
                // For an unknown key, falls back to the keyless getRequestId, which re-checks the
                // process and here takes the delegate path.
                return pageInfo == null ? getRequestId() : pageInfo.getRequestId();
            }
        }
    }

    public static String getRequestId() {
        if (LXAppUtils.isSupportedOnNonMainProcess(Statistics.getContext())) {
            String result = (String)ProcessController.getInstance().execMethod(Statistics.getContext(), 30010, null);
            return result;
        } else {
            // An empty key asks the delegate for the request id not tied to a specific page.
            return StatisticsDelegate.getInstance().getRequestId("");
        }
    }

    /**
     * Unlike getRequestId(String), an empty key returns "" with no fallback, and the result is
     * never replaced by a default id.
     */
    public static String getRequestIdForPage(String pageInfoKey) {
        String result = "";
        if (TextUtils.isEmpty(pageInfoKey)) {
            return result;
        }
        Context ctx = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(ctx)) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("pageInfoKey", pageInfoKey);
            result = (String)ProcessController.getInstance().execMethod(ctx, 30011, param);
        } else {
            result = StatisticsDelegate.getInstance().getRequestIdForPage(pageInfoKey);
        }
        return result;
    }

    /**
     * Mirrors getRequestId(String) with method code 30012, reading the page's ref id instead of
     * its request id.
     */
    public static String getRefRequestId(@Nullable String pageInfoKey) {
        if (TextUtils.isEmpty(pageInfoKey)) {
            return getRefRequestId();
        } else {
            Context ctx = Statistics.getContext();
            if (LXAppUtils.isSupportedOnNonMainProcess(ctx)) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("pageInfoKey", pageInfoKey);
                String result = (String)ProcessController.getInstance().execMethod(ctx, 30012, param);
                return result;
            } else {
                PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(pageInfoKey);
                // A missing PageInfo falls back to the keyless ref id instead of returning null.
                return pageInfo == null ? getRefRequestId() : pageInfo.getRequestRefId();
            }
        }
    }

    public static String getRefRequestId() {
        Context ctx = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(ctx)) {
            String result = (String)ProcessController.getInstance().execMethod(ctx, 30012, null);
            return result;
        } else {
            return StatisticsDelegate.getInstance().getRefRequestId("");
        }
    }

    public static String getCid(@NonNull String pageInfoKey) {
        if (TextUtils.isEmpty(pageInfoKey)) {
            return "";
        }
        Context ctx = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(ctx)) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("pageInfoKey", pageInfoKey);
            String result = (String)ProcessController.getInstance().execMethod(ctx, 30023, param);
            return result;
        } else {
            return StatisticsDelegate.getInstance().getCid(pageInfoKey);
        }

    }

    public static Map<String,String> getCustomEnvironment() {
        Context ctx = Statistics.getContext();
        if (LXAppUtils.isSupportedOnNonMainProcess(ctx)) {
            // Unchecked cast of whatever the bridge returns. A non-map result would fail here with
            // ClassCastException.
            Map<String, String> result = (Map<String, String>)ProcessController.getInstance().execMethod(ctx, 30024, null);
            return result;
        } else {
            return StatisticsDelegate.getInstance().getCustomEnvironment();
        }
    }

    /**
     * Resolves the page's cid: an empty key means the current page. The bridge is consulted only
     * when no local PageInfo is found.
     */
    public static String getPageNameInner(@Nullable String pageInfoKey) {
        PageInfoManager pageInfoManager = PageInfoManager.getInstance();
        PageInfo pageInfo = TextUtils.isEmpty(pageInfoKey) ? pageInfoManager.getCurrentPageInfo() : pageInfoManager.getPageInfo(pageInfoKey);
        Context ctx = Statistics.getContext();
        if (pageInfo == null && LXAppUtils.isSupportedOnNonMainProcess(ctx)) {
            HashMap<String, Object> param = new HashMap<>();
            // A null key is sent as "" so the param map always holds a String value.
            param.put("pageInfoKey", pageInfoKey == null ? "" : pageInfoKey);
            String result = (String)ProcessController.getInstance().execMethod(ctx, 30013, param);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        // Also reached when the remote result was empty; pageInfo is still null then, so the
        // method returns "".
        return pageInfo == null ? "" : pageInfo.getCid();
    }

    /**
     * With a key, the local page is tried first. If it is missing on a non-main process, code
     * 30014 is called with the key. An empty remote answer or a still-missing page falls back to
     * the keyless overload.
     */
    public static String getRefPageNameInner(@Nullable String pageInfoKey) {
        if (TextUtils.isEmpty(pageInfoKey)) {
            return getRefPageNameInner();
        } else {
            PageInfoManager pageInfoManager = PageInfoManager.getInstance();
            PageInfo pageInfo = pageInfoManager.getPageInfo(pageInfoKey);
            Context ctx = Statistics.getContext();
            if (pageInfo == null && LXAppUtils.isSupportedOnNonMainProcess(ctx)) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("pageInfoKey", pageInfoKey);
                String result = (String)ProcessController.getInstance().execMethod(ctx, 30014, param);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
            // The fallback may issue a second 30014 call, this time with null params, if the
            // current page is also missing locally.
            return pageInfo == null ? getRefPageNameInner() : pageInfo.getRef();
        }
    }

    /**
     * Reads the current page's ref and forwards only when there is no local current page. It
     * returns "" when nothing is found on either side.
     */
    public static String getRefPageNameInner() {
        PageInfoManager pageInfoManager = PageInfoManager.getInstance();
        PageInfo pageInfo = pageInfoManager.getCurrentPageInfo();
        Context ctx = Statistics.getContext();
        if (pageInfo == null && LXAppUtils.isSupportedOnNonMainProcess(ctx)) {
            String result = (String)ProcessController.getInstance()
                .execMethod(ctx, 30014, null);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        return pageInfo == null ? "" : pageInfo.getRef();
    }

    /**
     * Only the local path saves state; on a non-main process this call does nothing and nothing is
     * forwarded.
     */
    public static void onSaveInstanceState(@NonNull Activity ctx, Bundle bundle) {
        if (!LXAppUtils.isSupportedOnNonMainProcess(ctx.getApplicationContext())) {
            StatisticsDelegate.getInstance().onSaveInstanceState(ctx, bundle);
        }
    }

    public static void startEvent(@NonNull Activity ctx) {
        if (LXAppUtils.isSupportedOnNonMainProcess(ctx.getApplicationContext())) {
            // The Activity itself is passed as the context to execMethod, unlike the getters,
            // which pass Statistics.getContext().
            ProcessController.getInstance().execMethod(ctx, 30005, null);
        } else {
            StatisticsDelegate.getInstance().newOnStart(ctx);
        }
    }

    public static void quitEvent(@NonNull Activity ctx) {
        if (LXAppUtils.isSupportedOnNonMainProcess(ctx.getApplicationContext())) {
            // Pairs with startEvent: code 30006 remotely, or newOnStop on the delegate locally.
            ProcessController.getInstance().execMethod(ctx, 30006, null);
        } else {
            StatisticsDelegate.getInstance().newOnStop(ctx);
        }
    }

    /**
     * The local update, the optional forward and the monitor log run in that order. The log is
     * written in both process modes.
     */
    public static void setDefaultChannelName(String defaultChannelName) {
        StatisticsDelegate.getInstance().setDefaultChannelName(defaultChannelName);
        if (LXAppUtils.isSupportedOnNonMainProcess(Statistics.getContext())) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("defaultChannelName", defaultChannelName);
            ProcessController.getInstance().execMethod(Statistics.getContext(), 30003, param);
        }
        LxMonitorManager.getInstance().logDefaultChannelChange(defaultChannelName);
    }

    /**
     * Reads remotely on a non-main process and otherwise from the delegate, so a value set locally
     * by setDefaultChannelName is not what this returns when forwarding is active.
     */
    public static String getDefaultChannelName() {
        if (LXAppUtils.isSupportedOnNonMainProcess(Statistics.getContext())) {
            String result = (String)ProcessController.getInstance()
                .execMethod(Statistics.getContext(), 30002, null);
            return result;
        } else {
            return StatisticsDelegate.getInstance().getDefaultChannelName();
        }
    }

    /**
     * Registers the page info locally in every process before forwarding, so local PageInfoManager
     * lookups by instanceId succeed afterwards.
     */
    public static void resetPageIdentify(String identify, @NonNull String instanceId) {
        PageInfoManager.getInstance().addPageInfo(identify, instanceId);
        if (LXAppUtils.isSupportedOnNonMainProcess(Statistics.getContext())) {
            StatisticsDelegateRemote.getInstance().resetPageIdentify(identify, instanceId);
        }
    }
}
