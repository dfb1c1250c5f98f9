/*
 * Groups the types that list management shares: an empty operation result, the launch states, a
 * callback that reports success or failure, per-item pre-render states, and a one-method JS
 * callback that takes a MachMap.
 */
package com.sankuai.waimai.machpro.list;

import com.sankuai.waimai.machpro.base.MachMap;

import java.util.Map;

public class MPListManager {

    public static class MPListManagerOptResult {

    }

    public enum MPListManagerState {
        // 等待启动
        WaitingToLaunch,
        // 启动中
        IsLaunching,
        // 启动完成
        DidFinishLaunch;
    }

    public interface MPListManagerOptResultCallback {
        /**
         * Besides the overall result, success gets a map from String keys to per-item results.
         */
        void success(MPListManagerOptResult result, Map<String, MPListManagerOptResult> itemResults);

        void fail(MPListManagerOptResult result);
    }

    public enum ItemPreRenderState {
        // 预渲染初始状态
        PRE_RENDER_INIT,
        // 预渲染成功态
        PRE_RENDER_SUCCESS,
        // 预渲染失败态
        PRE_RENDER_FAIL;
    }

    // 回调接口
    @FunctionalInterface
    public interface IJSCallback {
        void callback(MachMap param);
    }
}
