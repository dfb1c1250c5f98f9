/*
 * Defines the callback that delivers effect lifecycle events, each named by an EventName constant
 * and carrying an optional parameter map.
 */
package com.sankuai.waimai.irmo.render;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface EventCallback {
    enum EventName{
        /**
         * 渲染开始
         */
        effect_start,
        /**
         * 动效取消
         */
        effect_cancel,
        /**
         * 动效播放完成
         */
        effect_finished,
        /**
         * 动效播放失败
         */
        effect_failed,
        /**
         * 渲染结束
         */
        effect_stop,
        /**
         * 触发提前预加载动效
         */
        effect_pre_download,
        /**
         * 动效资源准备完成
         */
        effect_prepared,
        /**
         * 动效播放异常
         */
        effect_exception
    }
    /**
     * params may be null; IrmoComposition.reportError fires effect_failed with null params.
     */
    void onEvent(@NonNull EventCallback.EventName eventName, @Nullable Map<String, Object> params);
}
