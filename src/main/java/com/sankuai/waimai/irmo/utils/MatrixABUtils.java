/*
 * Reads experiment switches from the AB test service found through Router and turns each
 * strategy's expName into a boolean. Three switches cache their answer in a static state field (-1
 * not yet read, 1 on, 0 off), but only after a strategy was actually found. When the service or
 * the strategy is missing they return a default without caching, so the lookup is tried again on
 * the next call. The engine switch is never cached and is looked up by engine type and host app.
 */
package com.sankuai.waimai.irmo.utils;

import android.text.TextUtils;

import com.veltefen.reader.ReaderUtils;
import com.sankuai.waimai.foundation.core.WMEnvironment;
import com.sankuai.waimai.foundation.core.service.abtest.ABStrategy;
import com.sankuai.waimai.foundation.core.service.abtest.IABTestService;
import com.sankuai.waimai.router.Router;

/**
 * Matrix AB 实验工具类
 */
public class MatrixABUtils {

    /**
     * -1 means the strategy has not been read yet; any other value is the cached answer, where
     * nonzero means enabled. These fields are public and non-final, so a value set from outside
     * skips the lookup.
     */
    public static int vapReuseState = -1;
    public static int engineOffState = -1;
    public static int textureViewState = -1;
    public static int canvasRetryState = -1;

    /**
     * 判断 vap 是否开启复用逻辑
     */
    public static boolean isVapReuseOpen() {
        if (vapReuseState != -1) {
            return vapReuseState != 0;
        }
        IABTestService abTestService = Router.getService(IABTestService.class, "IABTestService");
        if (abTestService != null) {
            ABStrategy strategy = abTestService.getStrategy("infinite_vap_player_reuse_ab", null);
            if (strategy != null) {
                // Only the experiment name "open" enables reuse; any other group caches 0.
                vapReuseState = TextUtils.equals(strategy.expName, "open") ? 1 : 0;
                IrmoLog.log(ReaderUtils.concatBool("MatrixABUtils  vapReuseOpen 获取AB 打开 播放器复用逻辑: ", vapReuseState != 0));
                return vapReuseState != 0;
            }
            IrmoLog.log("MatrixABUtils  vapReuseOpen 获取AB strategy == null ");
        } else {
            IrmoLog.log("MatrixABUtils  vapReuseOpen 获取AB Service 失败 使用旧方案");
        }
        // A missing service or strategy defaults to reuse enabled and leaves vapReuseState at -1.
        return true;
    }

    /**
     * 判断引擎是否关闭
     */
    public static boolean isEngineOff(int type) {
        IABTestService abTestService = Router.getService(IABTestService.class, "IABTestService");
        if (abTestService == null) {
            IrmoLog.log("MatrixABUtils 获取AB Service 失败 默认引擎开启");
            return false;
        }

        String key;
        // The key suffix depends on the host app: main host, partner host, or otherwise the
        // default. For type 3 in the main host the key becomes
        // infinite_engine_type_3_state_android_in_mt.
        if (WMEnvironment.isMainHostApp()) {
            key = "infinite_engine_type_%d_state_android_in_mt";
        } else if (WMEnvironment.isPartnerHostApp()) {
            key = "infinite_engine_type_%d_state_android_in_dp";
        } else {
            key = "infinite_engine_type_%d_state_android_in_wm";
        }
        key = String.format(key, type);
        ABStrategy strategy = abTestService.getStrategy(key, null);
        if (strategy == null) {
            IrmoLog.log("MatrixABUtils 获取引擎%d策略 strategy == null 默认引擎开启", type);
            return false;
        }

        // Only expName "off" turns the engine off; every failure above leaves it on.
        boolean off = TextUtils.equals(strategy.expName, "off");
        IrmoLog.log("MatrixABUtils 获取引擎%d策略 引擎关闭:%b ", type, off);
        return off;
    }

    public static boolean useTextureView(boolean forceTexture) {
        // A cached answer wins over forceTexture, so once 0 has been cached, a forced request
        // still returns false.
        if (textureViewState != -1) {
            IrmoLog.log("MatrixABUtils  useTextureView textureViewOpen=%d", textureViewState);
            return textureViewState != 0;
        }
        // 指定使用TextureView
        if (forceTexture) {
            return true;
        }
        IABTestService abTestService = Router.getService(IABTestService.class, "IABTestService");
        if (abTestService != null) {
            ABStrategy strategy = abTestService.getStrategy("inf_canvas_android_view_ab", null);
            if (strategy != null) {
                // Group "A" selects TextureView. A forced call returns before this point, so it
                // neither reads nor caches the AB value.
                textureViewState = TextUtils.equals(strategy.expName, "A") ? 1 : 0;
                IrmoLog.log("MatrixABUtils  useTextureView 获取AB expName=%s => %s", strategy.expName, textureViewState != 0);
                return textureViewState != 0;
            }
            IrmoLog.log("MatrixABUtils  useTextureView 获取AB strategy == null => false");
        } else {
            IrmoLog.log("MatrixABUtils  useTextureView 获取AB Service 失败");
        }
        // With no strategy or no service the result is true and nothing is cached.
        return true;
    }

    public static boolean isCanvasRetryEnabled() {
        if (canvasRetryState != -1) {
            IrmoLog.log("MatrixABUtils  canvasRetryEnabled=%d", canvasRetryState);
            return canvasRetryState != 0;
        }
        IABTestService abTestService = Router.getService(IABTestService.class, "IABTestService");
        if (abTestService == null) {
            IrmoLog.log("MatrixABUtils  canvasRetryEnabled 获取AB Service 失败");
            return false;
        }
        ABStrategy strategy = abTestService.getStrategy("inf_canvas_android_retry_ab", null);
        if (strategy == null) {
            IrmoLog.log("MatrixABUtils  canvasRetryEnabled 获取AB strategy == null => false");
            return false;
        }
        // Reached only when a strategy exists, so each failure above returns false every time
        // without caching.
        canvasRetryState = TextUtils.equals(strategy.expName, "A") ? 1 : 0;
        IrmoLog.log("MatrixABUtils  canvasRetryEnabled 获取AB expName=%s => %s", strategy.expName, canvasRetryState != 0);
        return canvasRetryState != 0;
    }
}
