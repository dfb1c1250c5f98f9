package com.sankuai.waimai.irmo.render.engine;

import android.view.View;

import androidx.annotation.NonNull;

import com.sankuai.waimai.irmo.render.IrmoEffectManager;
import com.sankuai.waimai.irmo.render.bean.layers.IrmoLayerInfo;

import java.util.List;
import java.util.Map;

/**
 * One engine renders irmo layers onto host views and follows the host activity's pause and resume.
 */
public interface IIrmoRenderEngine {

    /**
     * Description: attach the irmo layer to its host view
     *
     * @param layerInfo irmo动画图层
     * @param view      irmo动画的宿主view
     */
    void attachLayer(@NonNull IrmoLayerInfo layerInfo, View view);

    /**
     * Never null; may be empty before any layer is attached.
     */
    @NonNull
    List<? extends View> getAttachedViews();

    /**
     * Description: do render logic
     */
    void renderLayer();

    /**
     * Description: check whether the engine can be reused
     */
    boolean reusable();

    /**
     * Description: release engine's resources
     */
    void release();

    /**
     * Description: 触发动画事件
     *
     * @param eventType    事件类型
     * @param successBlock 动画播放成功回调
     */
    void action(int eventType, WMIrmoEffectPlaySuccessBlock successBlock);

    void infiniteCustomInvoke(String selector, Map<String, Object> params);

    void setEffectManager(IrmoEffectManager effectManager);

    IrmoEffectManager getEffectManager();

    /**
     * Called when the host activity pauses, so playback can be paused.
     */
    void onActivityPaused();

    void onActivityResumed();
}
