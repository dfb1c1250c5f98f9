/*
 * Sends effect-playback metrics and mistake logs tagged with the instance's moduleID, bundleID and
 * url fields. Each metric method copies those fields into a tag map and puts one numeric value
 * under a metric key. It then passes both maps to WmEffectReportUtil.report. reportMistake instead
 * merges the same identifiers into the log's JSON extra, then routes the log to the error or info
 * reporter. Callers set the public fields before reporting, since every method reads them at call
 * time.
 */
package com.sankuai.waimai.irmo.render;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.sankuai.waimai.irmo.mach.WmEffectReportUtil;
import com.sankuai.waimai.irmo.render.monitor.IrmoMistakeLog;
import com.sankuai.waimai.irmo.render.monitor.IrmoMistakeReporter;
import com.sankuai.waimai.irmo.render.monitor.IrmoMonitorContext;
import com.sankuai.waimai.mach.utils.GsonUtil;

import java.util.HashMap;

public class RenderReporter extends IrmoMonitorContext {
    public String moduleID;
    public String bundleID;
    public String url;
    public String templateId;

    /**
     * 上报业务特效播放的状况
     * @param playSuccess 是否成功
     * @param errorCode 错误码
     */
    public final void reportEffectPlay(boolean playSuccess, int errorCode) {
        String moduleID = this.moduleID;
        String bundleID = this.bundleID;
        String url = this.url;

        HashMap<String, Number> values = new HashMap<>();
        // Success is encoded as 1 and failure as 0, e.g. playSuccess=false sends
        // EffectPlaySuccess=0.
        values.put("EffectPlaySuccess", playSuccess ? 1 : 0);
        HashMap<String, String> tags = new HashMap<>();
        tags.put("moduleID", moduleID);
        tags.put("bundleID", bundleID);
        tags.put("url", url);
        // The error code travels as a decimal string tag, e.g. -1 becomes "-1".
        tags.put("errorType", String.valueOf(errorCode));
        WmEffectReportUtil.report(values, tags);
    }

    /**
     * Same shape as reportEffectPlay, but under the InfiniteEnginePlay metric and with an extra
     * effectType tag.
     */
    public final void reportInfiniteEnginePlay(boolean playSuccess, int effectType, int errorCode) {
        String moduleID = this.moduleID;
        String bundleID = this.bundleID;
        String url = this.url;

        HashMap<String, Number> values = new HashMap<>();
        values.put("InfiniteEnginePlay", playSuccess ? 1 : 0);
        HashMap<String, String> tags = new HashMap<>();
        tags.put("moduleID", moduleID);
        tags.put("effectType", String.valueOf(effectType));//定义上报按effectType的分类
        tags.put("bundleID", bundleID);
        tags.put("url", url);
        tags.put("errorType", String.valueOf(errorCode));
        WmEffectReportUtil.report(values, tags);
    }

    public final void reportEffectEvent(String action, int effectType) {
        String moduleID = this.moduleID;
        String bundleID = this.bundleID;
        String url = this.url;

        HashMap<String, Number> values = new HashMap<>();
        // The caller's action string is itself the metric key, always counted as 1, and no
        // errorType tag is sent.
        values.put(action, 1);
        HashMap<String, String> tags = new HashMap<>();
        tags.put("moduleID", moduleID);
        tags.put("effectType", String.valueOf(effectType));
        tags.put("bundleID", bundleID);
        tags.put("url", url);
        WmEffectReportUtil.report(values, tags);
    }

    public final void reportMistake(IrmoMistakeLog e, boolean isError) {
        // A null log is dropped silently; any other log is always forwarded below, whether or not
        // the merge succeeds.
        if (e == null) {
            return;
        }
        try {
            JsonObject collect = null;
            // A blank extra, or one that parses to JSON null, starts from an empty object.
            if (!TextUtils.isEmpty(e.extra))
                collect = GsonUtil.getGson().fromJson(e.extra, JsonObject.class);
            if (collect == null)
                collect = new JsonObject();
            // addProperty overwrites same-named keys, so these three values replace any moduleID,
            // bundleID or url already in extra.
            collect.addProperty("moduleID", moduleID);
            collect.addProperty("bundleID", bundleID);
            collect.addProperty("url", url);
            // If extra is not a JSON object, parsing throws, the catch swallows it, and extra
            // keeps its original text.
            e.extra = collect.toString();
        } catch (Exception ignore) {
        }
        // isError picks the channel: true goes to reportError, false to reportInfo.
        if (isError)
            IrmoMistakeReporter.reportError(e);
        else
            IrmoMistakeReporter.reportInfo(e);
    }
}
