/*
 * Turns an effect template's DSL JSON into asset and layer groups, loads the bundle's resources,
 * and then hands the layers to a listener. DslDownloadListener reads a downloaded DSL file and
 * passes its text to parse. parse tags the reporter, parses the assets and then the layers, and
 * asks IrmoResManager to load the bundle named by asset_bundle_id. ResourceLoadCallback then calls
 * finishParse, which stamps each layer with the root path and asset list. Every failure goes
 * through reportError.
 */
package com.sankuai.waimai.irmo.render;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.waimai.foundation.utils.FileUtils;
import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.log.L;
import com.sankuai.waimai.irmo.render.bean.assets.IrmoAssetGroup;
import com.sankuai.waimai.irmo.render.bean.layers.IrmoLayerGroup;
import com.sankuai.waimai.irmo.render.bean.layers.IrmoLayerInfo;
import com.sankuai.waimai.irmo.render.load.IrmoResDownloader;
import com.sankuai.waimai.irmo.render.monitor.IrmoMonitor;
import com.sankuai.waimai.irmo.resource.IrmoResManager;
import com.sankuai.waimai.irmo.resource.api.IrmoLoadCallback;
import com.sankuai.waimai.irmo.resource.bean.IrmoResource;
import com.sankuai.waimai.irmo.utils.IrmoLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IrmoComposition {

    @NonNull
    public IrmoResDownloader resDownloader = new IrmoResDownloader();
    /**
     * 动效模板中的assets信息组合--解析时产生
     */
    @NonNull
    public IrmoAssetGroup assetGroup = new IrmoAssetGroup();

    /**
     * 动效模板中layers的信息组合--解析时产生
     */
    @NonNull
    public IrmoLayerGroup layerGroup = new IrmoLayerGroup();
    /**
     * Set only after both the assets and the layers parse successfully, so it is left unchanged on
     * any failure.
     */
    public String dslJson;
    /**
     * Optional. When null, parse skips tagging and reportError skips reporting, but the callback
     * still fires.
     */
    public RenderReporter reporter;
    public EventCallback eventCallback;
    /**
     * Receives the layer group from finishParse even when resource loading fails; in that case
     * each layer's root path is null.
     */
    public ILayerParseListener layerParseListener;

    /**
     * Reporter tags are written before the JSON is read, so a malformed template still reports its
     * templateId. Success is signalled through layerParseListener, not by a return value.
     */
    public final void parse(@NonNull String json, String templateId) {
        if (reporter != null) {
            reporter.templateId = templateId;
            reporter.putTag("templateId", templateId);
        }
        JSONObject dsl;
        try {
            dsl = new JSONObject(json);
            String bundleId = dsl.optString("asset_bundle_id");
            if (reporter != null) {
                reporter.bundleID = bundleId;
                reporter.putTag("bundleID", bundleId);
                // Each entry of report_params becomes a tag, with its value converted by
                // String.valueOf. A missing object adds no tags.
                JSONObject reportParams = dsl.optJSONObject("report_params");
                if (reportParams != null) {
                    Iterator<String> keys = reportParams.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        reporter.putTag(key, String.valueOf(reportParams.opt(key)));
                    }
                }
            }
            // assets is optional: a missing key yields null, which is passed to assetGroup.parse
            // as is.
            JSONArray assets = dsl.optJSONArray("assets");
            // 解析assets信息
            if (!assetGroup.parse(assets)) {
                reportError(10009);
                return;
            }

            // layers is required: getJSONArray throws JSONException when the key is missing or is
            // not an array, and the catch block reports that as 10009.
            JSONArray layers = dsl.getJSONArray("layers");
            // 解析layers信息
            if (!layerGroup.parse(layers)) {
                reportError(10009);
                return;
            }
            dslJson = json;
            IrmoResManager.instance.loadIrmoResource(bundleId, new ResourceLoadCallback(this));
        } catch (JSONException e) {
            //参数缺失，解析失败
            SerialExecutor executor = L.executor;

            // Malformed JSON and a missing layers array end here with the same code as a failed
            // group parse.
            reportError(10009);
        }
    }

    /**
     * Handles parse, download and empty-file failures. The callback sees only effect_failed, while
     * the reporter gets the specific code (10008 for a failed download, 10009 for a parse failure,
     * 10010 for an empty file) as both a failed play and a monitor error.
     */
    public final void reportError(int errorType) {
        if (eventCallback != null) {
            /**
             * 解析或下载失败均按播放失败回调
             */
            eventCallback.onEvent(EventCallback.EventName.effect_failed, null);
        }
        if (reporter != null) {
            reporter.reportEffectPlay(false, errorType);
            IrmoMonitor.reportError(reporter, String.valueOf(errorType), null);
        }
    }

    /**
     * Shared by both resource-load outcomes; rootPath is null when the resource or its root path
     * is missing. Null layers are skipped, and every other layer receives the same assets list
     * reference.
     */
    public static void finishParse(IrmoComposition composition, String rootPath) {
        ArrayList<IrmoLayerInfo> layers = composition.layerGroup.layers;
        ArrayList assets = composition.assetGroup.assets;
        for (IrmoLayerInfo layer : layers) {
            if (layer == null) {
                continue;
            }
            layer.rootPath = rootPath;
            layer.assets = assets;
        }
        IrmoLayerGroup layerGroup = composition.layerGroup;
        ILayerParseListener layerParseListener = composition.layerParseListener;
        if (layerParseListener != null) {
            layerParseListener.complete(layerGroup);
        }
    }

    public interface ILayerParseListener {
        void complete(@NonNull IrmoLayerGroup layers);
    }

    static class DslDownloadListener implements IrmoResDownloader.IDownloadListener {
        public final String templateId;
        public final IrmoComposition composition;

        @Override
        final public void onDownloadFailed() {
            this.composition.reportError(10008);
        }

        @Override
        final public void onDownloadSuccess(@NonNull File file) {
            long begin = SystemClock.elapsedRealtime();
            String json = FileUtils.readFile(file);
            IrmoLog.log("IrmoComposition_Irmoread dsl file: " + (SystemClock.elapsedRealtime() - begin) + " ms ");
            // A null or empty file text is reported as 10010 and never reaches parse.
            if (TextUtils.isEmpty(json)) {
                composition.reportError(10010);
            } else {
                composition.parse(json, templateId);
            }
        }

        public DslDownloadListener(final IrmoComposition irmoComposition, final String str) {
            this.composition = irmoComposition;
            this.templateId = str;
        }
    }

    /**
     * Both outcomes finish parsing, so a failed resource load still delivers the layers to the
     * listener, only without a root path, and its error code is not reported.
     */
    static class ResourceLoadCallback implements IrmoLoadCallback {
        public final IrmoComposition composition;

        @Override
        final public void onSuccess(@Nullable IrmoResource irmoResource) {
            String rootPath = null;
            if (irmoResource != null && !TextUtils.isEmpty(irmoResource.rootPath)) {
                rootPath = irmoResource.rootPath;
            }
            IrmoComposition.finishParse(composition, rootPath);
        }

        @Override
        final public void onFailed(int errCode, @Nullable Exception exception) {
            IrmoComposition.finishParse(composition, null);
        }

        public ResourceLoadCallback(final IrmoComposition irmoComposition) {
            this.composition = irmoComposition;
        }
    }
}
