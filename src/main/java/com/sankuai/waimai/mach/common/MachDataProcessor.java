/*
 * Parses bundle template JSON into AST templates, caching them by bundle name, and sends raw
 * render data through the JS engine's pre-processing. The processed data, or the original data, is
 * handed to a Callback.
 */
package com.sankuai.waimai.mach.common;

import android.os.Handler;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.sankuai.waimai.mach.ASTTemplate;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.jsv8.IV8JSEngine;
import com.sankuai.waimai.mach.log.MLog;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.monitor.MonitorManager;
import com.sankuai.waimai.mach.model.data.MachRenderRecord;
import com.sankuai.waimai.mach.render.RenderUtil;
import com.sankuai.waimai.mach.utils.GsonUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MachDataProcessor {

    /**
     * The cache is keyed by bundle name only, so a later bundle with the same name reuses the
     * first parsed template.
     */
    public ConcurrentHashMap<String, ASTTemplate> templateCache = new ConcurrentHashMap<>();
    public Mach mach;

    public MachDataProcessor(Mach mach) {
        this.mach = mach;
    }

    @WorkerThread
    public final ASTTemplate parseTemplate(MachBundle machBundle, MachRenderRecord mrd) {
        MLog.d("MachTemplate", "template start parse " + machBundle.bundleName);
        ASTTemplate parse;
        // Monitoring stages are marked only on a cache miss, when parsing actually happens.
        if (templateCache.containsKey(machBundle.bundleName)) {
            parse = (ASTTemplate) templateCache.get(machBundle.bundleName);
        } else {
            MonitorManager.markStage(mrd, "templateParser_start");
            parse = (ASTTemplate) GsonUtil.getGson().fromJson(machBundle.templateJson, ASTTemplate.class);
            templateCache.put(machBundle.bundleName, parse);
            MonitorManager.markStage(mrd, "templateParser_end");
        }
        MLog.d("MachTemplate", "template parse succeed " + machBundle.bundleName);
        return parse;
    }

    public final void handleData(final Map originData, final Callback callback, final Handler handler) {
        // If the Mach, its bundle or its JS engine is missing, it reports error code 8 and returns
        // without calling the callback.
        if (this.mach == null || this.mach.getMachBundle() == null || this.mach.getV8JSEngine() == null) {
            RenderUtil.reportRenderError(this.mach, 8, new NullPointerException("machBundle or iJSEngine is null"));
            return;
        }

        // The handler goes to the engine, which decides the thread the callbacks run on.
        this.mach.getV8JSEngine().asyncPreHandleData(originData, new IV8JSEngine.JSHandleCallback() {
            @Override
            public void onHandled(Map<String, Object> dataResult, Map<String, Object> jsContext, MachRenderRecord rd) {
                Map<String, Object> data = originData;
                // A null or empty result from the JS engine falls back to the original data.
                if (dataResult != null && dataResult.size() > 0) {
                    data = dataResult;
                }
                if (callback != null) {
                    callback.onHandleResult(data, jsContext, rd);
                }
            }

            @Override
            public void onError(Exception exception) {
                if (callback != null) {
                    callback.onError(exception);
                }
            }
        }, handler);
    }

    public interface Callback {

        @MainThread
        void onHandleResult(@NonNull Map<String, Object> dataResult, @Nullable Map<String, Object> jsContext, MachRenderRecord mrd);

        void onError(Exception exception);
    }
}
