/*
 * Drives one RayView per attached layer, each playing its own ValueAnimator, and fans every
 * lifecycle command out to all of them. The list only grows through attachLayer and is emptied by
 * release. Pause, resume, start and stop run their loops on the main thread. Pause parks each
 * view's pending start task in pausedTasks, so that resume can post it again and stop can drop it.
 * A layer with invalid ray params still gets a view, which has already dispatched effect_failed.
 */
package com.sankuai.waimai.irmo.render.engine;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.waimai.foundation.utils.CollectionUtils;
import com.sankuai.waimai.foundation.utils.ThreadUtils;
import com.sankuai.waimai.irmo.render.EventCallback;
import com.sankuai.waimai.irmo.render.EventCallback.EventName;
import com.sankuai.waimai.irmo.render.MachAttrs;
import com.sankuai.waimai.irmo.render.RenderReporter;
import com.sankuai.waimai.irmo.render.bean.layers.IrmoLayerInfo;
import com.sankuai.waimai.irmo.render.bean.layers.RayEffectParams;
import com.sankuai.waimai.irmo.render.monitor.IrmoMistakeLog;
import com.sankuai.waimai.irmo.widget.RayView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 光束渲染
public class IrmoRayRenderEngine extends IrmoBaseRenderEngine {
    /**
     * Created by the first attachLayer. getAttachedViews returns this list itself, not a copy.
     */
    public ArrayList<RayView> rayViews;
    /**
     * Holds pending tasks removed by pause2, keyed by view, until resume2 re-posts them or stop2
     * or release discards them.
     */
    private final Map<RayView, Runnable> pausedTasks = new HashMap<>();

    public IrmoRayRenderEngine(EventCallback eventCallback, RenderReporter reporter, MachAttrs attrs) {
        super(eventCallback, reporter, attrs);
    }

    @Override
    public final void attachLayer(@NonNull IrmoLayerInfo layerInfo, View view) {
        super.attachLayer(layerInfo, view);
        RayView rayView = new RayView(ContextSingleton.context);
        rayView.setReporter(reporter);
        rayView.setEventCallback(eventCallback);
        rayView.layerInfo = layerInfo;
        boolean fail = false;
        // Invalid means no layer, params of another type, or a ray count of 0. The view is still
        // added to rayViews below, so later commands reach it too.
        if (layerInfo == null || !(layerInfo.effectParams instanceof RayEffectParams)
                || ((RayEffectParams) layerInfo.effectParams).rayCount == 0) {
            rayView.dispatchEvent(EventName.effect_failed);
            fail = true;
        } else {
            rayView.rayParams = (RayEffectParams) layerInfo.effectParams;
        }

        if (fail) {
            String msg = "layer info invalid";
            // The message is a non-empty constant, so the report happens whenever the view has a
            // reporter. The code is fixed at 1003 here, while reportEmptyViews uses effectType.
            if (rayView.reporter != null && !TextUtils.isEmpty(msg)) {
                RenderReporter viewReporter = rayView.reporter;
                IrmoMistakeLog.Builder builder = new IrmoMistakeLog.Builder();
                builder.setCode(1003);
                builder.log.message = msg;
                viewReporter.reportMistake(builder.build(), true);
            }
        }
        if (rayViews == null) {
            rayViews = new ArrayList<>();
        }
        rayViews.add(rayView);
    }

    @Override
    public final void renderLayer() {
        if (CollectionUtils.isEmpty(rayViews)) return;
        for (RayView view : rayViews) {
            // Runs on the calling thread, unlike pause, resume, start and stop, which post to the
            // main thread.
            view.render();
        }
    }

    @Override
    public final void pause2() {
        if (CollectionUtils.isEmpty(rayViews)) return;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (RayView view : rayViews) {
                    Runnable pendingTask = view.pendingTask;
                    if (pendingTask != null) {
                        // Pausing holds back a pending start task. resume2 posts it again, so a
                        // view paused before its task ran is started by resume.
                        ThreadUtils.removeMainCallbacks(pendingTask);
                        view.pendingTask = null;
                        pausedTasks.put(view, pendingTask);
                    }
                    ValueAnimator animator = view.animator;
                    if (animator != null) {
                        animator.pause();
                        view.playing = false;
                    }
                }
            }
        });
    }

    @Override
    public final void onActivityPaused() {
    }

    @Override
    public final void onActivityResumed() {
    }

    @Override
    public final void resume2() {
        if (CollectionUtils.isEmpty(rayViews)) return;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (RayView view : rayViews) {
                    Runnable pausedTask = pausedTasks.remove(view);
                    if (pausedTask != null) {
                        // The task is set back as pendingTask before posting, so that a stop or
                        // another pause can still cancel it.
                        view.pendingTask = pausedTask;
                        ThreadUtils.runOnMainThread(pausedTask);
                    }
                    ValueAnimator animator = view.animator;
                    if (animator != null) {
                        view.playing = true;
                        animator.resume();
                    }
                }
            }
        });
    }

    @Override
    public final void start6(final WMIrmoEffectPlaySuccessBlock block) {
        if (CollectionUtils.isEmpty(rayViews)) {
            reportEmptyViews("views is empty when when starting.", true);
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the posted task because release can clear the list on the
                // caller's thread after the first check passed.
                if (CollectionUtils.isEmpty(rayViews)) {
                    reportEmptyViews("views is empty when when starting.", true);
                    return;
                }
                for (RayView view : rayViews) {
                    view.start(block);
                }
            }
        });
    }

    @Override
    public final void stop2() {
        if (CollectionUtils.isEmpty(rayViews)) return;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (RayView view : rayViews) {
                    // Each view is canceled and its pending or parked start task is dropped before
                    // the animator is ended, so a start task queued earlier does not run after
                    // stop. end jumps the animator to its final value.
                    view.setCanceled(true);
                    pausedTasks.remove(view);
                    Runnable pendingTask = view.pendingTask;
                    if (pendingTask != null) {
                        ThreadUtils.removeMainCallbacks(pendingTask);
                        view.pendingTask = null;
                    }
                    view.started = false;
                    ValueAnimator animator = view.animator;
                    if (animator != null) {
                        animator.end();
                        view.playing = false;
                    }
                }
            }
        });
    }

    @Override
    @NonNull
    public final List<? extends View> getAttachedViews() {
        return rayViews != null ? rayViews : new ArrayList<RayView>();
    }

    /**
     * Uses effectType as the mistake code. Nothing is reported without a reporter or with an empty
     * message.
     */
    public final void reportEmptyViews(String msg, boolean shouldThrow) {
        if (reporter != null && !TextUtils.isEmpty(msg)) {
            IrmoMistakeLog.Builder builder = new IrmoMistakeLog.Builder();
            builder.setCode(effectType);
            builder.log.message = msg;
            reporter.reportMistake(builder.build(), shouldThrow);
        }
    }

    @Override
    public final void release() {
        // Parked tasks are cleared first, even when there are no views.
        pausedTasks.clear();
        if (CollectionUtils.isEmpty(rayViews)) return;
        for (RayView rayView : rayViews) {
            if (rayView.animator != null) {
                if (rayView.animator.isRunning()) {
                    // released is set before end(), because end() calls the animator's end
                    // listeners synchronously while they are still attached.
                    rayView.released = true;
                    rayView.animator.end();
                }
                rayView.animator.removeAllUpdateListeners();
                rayView.animator.removeAllListeners();
                // With the animator gone, pause, resume and stop skip this view's animator
                // afterwards. Clearing the list makes later starts report empty views.
                rayView.animator = null;
            }
        }
        rayViews.clear();
        super.release();
    }
}
