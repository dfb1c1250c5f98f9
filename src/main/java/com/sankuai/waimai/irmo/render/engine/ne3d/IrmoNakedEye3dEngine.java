/*
 * Plays one or more VAP videos for a naked-eye 3D layer. The first video is the foreground shown
 * in the host view. A second video, when present, goes into a container view supplied by the
 * Activity or by a service-loaded provider, and a repeating ValueAnimator keeps it aligned over
 * the foreground view. attachLayer builds the video layers, applies overrides from the Mach
 * extras, wires the event callbacks and prepares the floating layer. start6 loads every video's
 * resources through an Observable and only then attaches the floating layer, starts tracking and
 * plays all videos. The pause, stop, release and Activity-pause paths all detach the floating
 * layer and cancel the tracker, and the static borderRadius is shared between instances.
 */
package com.sankuai.waimai.irmo.render.engine.ne3d;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.log.L;
import com.sankuai.waimai.irmo.mach.vap.VapAnimConfig;
import com.sankuai.waimai.irmo.render.EventCallback;
import com.sankuai.waimai.irmo.render.IrmoEffectManager;
import com.sankuai.waimai.irmo.render.MachAttrs;
import com.sankuai.waimai.irmo.render.RenderReporter;
import com.sankuai.waimai.irmo.render.bean.layers.IrmoLayerInfo;
import com.sankuai.waimai.irmo.render.bean.layers.NakedEye3dEffectParams;
import com.sankuai.waimai.irmo.render.bean.layers.VideoEffectParams;
import com.sankuai.waimai.irmo.render.engine.IrmoBaseRenderEngine;
import com.sankuai.waimai.irmo.render.engine.WMIrmoEffectPlaySuccessBlock;
import com.sankuai.waimai.irmo.render.engine.vap.IrmoVapVideoView;
import com.sankuai.waimai.irmo.render.engine.vap.IrmoVapVideoViewGroup;
import com.sankuai.waimai.irmo.utils.IrmoLog;
import com.sankuai.waimai.irmo.utils.MatrixABUtils;
import com.sankuai.waimai.irmo.utils.VapLoadTaskBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class IrmoNakedEye3dEngine extends IrmoBaseRenderEngine {
    /**
     * Static, so every instance shares it. attachLayer resets it to null, the first layout of the
     * front view fills it from the effect manager's viewDelegate, and dispatchDraw clips only
     * while it is non-null.
     */
    public static float[] borderRadius;
    /**
     * Index 0 is the foreground video and index 1 is the video drawn in the floating layer. Any
     * further entries are played but never placed. The empty default makes hasValidLayers false
     * until attachLayer fills the list.
     */
    public List<IrmoAnimVideoLayer> animVideos = Collections.emptyList();
    /**
     * Wraps topAnimLayout and moves it inside the container. It exists only when a second video
     * and a container were both found.
     */
    public FrameLayoutTopAnim topAnim;
    public ViewGroup topAnimLayout;
    /**
     * Per-frame tick that realigns topAnim with the front view. Cancelling it detaches topAnim
     * through onAnimationEnd.
     */
    public ValueAnimator topAnimator;
    /**
     * Copied from the foreground config's clearLastFrame at attach time and read when the
     * foreground finishes.
     */
    public boolean hideAfterFinish;
    public Observable<Boolean> prepareObservable;
    /**
     * Pending resource load from start6. It is unsubscribed on re-attach, re-start, stop and
     * release so that a stale load cannot start playback.
     */
    public Subscription subscription;
    /**
     * The provider that supplied the container. start6 asks it again whether the container is
     * available before attaching topAnim.
     */
    public IIrmoTopAnimContainerProvider topAnimContainerProvider;
    /**
     * Raw map passed to every provider call. Nothing in this class puts entries into it.
     */
    public final HashMap providerExtras = new HashMap();

    public IrmoNakedEye3dEngine(EventCallback eventCallback, RenderReporter reporter, MachAttrs machAttrs) {
        super(eventCallback, reporter, machAttrs);
    }

    /**
     * Intentionally empty: drawing is driven by attachLayer building views and start6 starting
     * playback.
     */
    @Override
    public final void renderLayer() {

    }

    @Override
    public final void attachLayer(@NonNull IrmoLayerInfo layerInfo, View hostView) {
        super.attachLayer(layerInfo, hostView);
        IrmoLog.log("IrmoNakedEye3dEngine_Irmo attachLayer() " + this);
        borderRadius = null; // 重置，待布局时重新计算
        prepareObservable = null;
        // Cancels a load started for the previous layer, so its callback cannot play or show views
        // for the new one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // For other parameter types the previous animVideos list is kept, and the wiring loop
        // below runs on it again.
        if (layerInfo.effectParams instanceof NakedEye3dEffectParams) {
            List<VideoEffectParams> videos = ((NakedEye3dEffectParams) layerInfo.effectParams).videos;
            ArrayList<IrmoAnimVideoLayer> items = new ArrayList<>();
            for (VideoEffectParams video : videos) {
                // Each video gets its own container built on the application context.
                IrmoVapVideoViewGroup container = new IrmoVapVideoViewGroup(ContextSingleton.context, false);
                VapAnimConfig vapConfig = new VapAnimConfig(layerInfo, video);

                // The layer is stored before the overrides run, so they modify the same config
                // object the layer holds. When attrs is null the layer is still kept, just without
                // overrides.
                items.add(new IrmoAnimVideoLayer(container, vapConfig));
                // 从 MACH 获取参数重新更新 VAP 播放配置
                if (attrs == null) {
                    continue;
                }
                Map extras = attrs.extras;
                if (extras != null) {
                    // 从 Mach 下发的配置参数中查询是否有可以覆盖 vap 配置的参数，如果设置了就更新 vap config
                    // 1. 播放次数
                    Object count = extras.get("vap-play-count");
                    // Only String values count: "2" gives playCount 2, while "abc" throws, is
                    // ignored and keeps the parsed config value. Non-String values such as an
                    // Integer are skipped entirely.
                    if (count instanceof String) {
                        try {
                            vapConfig.playCount = Integer.parseInt((String) count);
                            IrmoLog.log("IrmoNakedEye3dEngine_Irmo attachLayer() 使用Mach 扩展参数更新播放次数 : " + vapConfig.playCount + " " + this);
                        } catch (NumberFormatException e) {
                            // ignore，使用原有配置
                        }
                    }
                    // 2. 是否保留最后一帧
                    if (extras.containsKey("vap-keep-last-frame")) {
                        try {
                            // The value is inverted: keep-last-frame true gives clearLastFrame
                            // false. A non-Boolean value throws ClassCastException and a null
                            // value throws NullPointerException on unboxing; both are swallowed
                            // and leave the config unchanged.
                            vapConfig.clearLastFrame = !(boolean) extras.get("vap-keep-last-frame");
                            IrmoLog.log("IrmoNakedEye3dEngine_Irmo attachLayer() 使用Mach 扩展参数更新展示最后一帧 : " + !vapConfig.clearLastFrame + " " + this);
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                    // 3. 是否展示音量控制
                    if (extras.containsKey("vap-volume-control-visible")) {
                        try {
                            boolean visible = (boolean) extras.get("vap-volume-control-visible");
                            // The config stores this flag as an int, 1 for visible and 0 for
                            // hidden.
                            vapConfig.volumeControlVisible = visible ? 1 : 0;
                            IrmoLog.log("IrmoNakedEye3dEngine_Irmo attachLayer() 使用Mach 扩展参数更新展示音量 : " + visible + " " + this);
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
            }
            this.animVideos = items;
        }

        // 配置播放器, 前景视频的事件交给 IrmoView 的回调
        for (int i = 0; i < animVideos.size(); ++i) {
            IrmoAnimVideoLayer videoLayer = animVideos.get(i);
            if (i == 0) {
                // 第一个视频是前景视频, 事件转发给 IrmoView, 并在播放结束后隐藏 VAP 空白
                VapAnimConfig config = videoLayer.config;
                // Captured once here. Later changes to the config do not affect the hide-on-finish
                // decision.
                hideAfterFinish = config.clearLastFrame;
                videoLayer.view.setPlayConfig(new EventCallback() {
                    @Override
                    public void onEvent(@NonNull EventName name, @Nullable Map<String, Object> extra) {
                        // 前景视频的事件转发给 IrmoView
                        if (eventCallback != null) {
                            eventCallback.onEvent(name, extra);
                        }
                        if (EventName.effect_finished.equals(name)) {
                            // 不重复播放的话，要隐藏掉空白
                            boolean shouldHideVideo = extra == null
                                || Integer.valueOf(0).equals(extra.get("remain"));
                            if (hideAfterFinish && shouldHideVideo) {
                                // INVISIBLE rather than GONE keeps the front view's size in
                                // layout, which the layout listener and the tracker read.
                                getFrontVideoView().setVisibility(View.INVISIBLE);
                            }
                        }
                        if (monitor != null) {
                            if (name == EventName.effect_start) {
                                monitor.onPlayStart(true);
                            } else if (name == EventName.effect_failed) {
                                // Both values stay null without extras. With extras, a missing key
                                // becomes the string "null" through String.valueOf.
                                String error_code = null;
                                String error_msg = null;
                                if (extra != null) {
                                    error_code =  String.valueOf(extra.get("error_code"));
                                    error_msg =  String.valueOf(extra.get("_error_msg"));
                                }
                                monitor.onPlayBegin(error_code, error_msg);
                            } else if (name == EventName.effect_finished) {
                                monitor.onPlayEnd();
                            } else if (name == EventName.effect_stop) {
                                monitor.onPlayStop();
                            }
                        }

                    }
                }, config);
            } else {
                // 背景视频不使用 IrmoView 的 onFinish 和 onDestroy 机制，播放完成时自行停止 TopAnim
                VapAnimConfig config = videoLayer.config;
                // Forced on regardless of the Mach keep-last-frame override, so the floating video
                // leaves no last frame behind.
                config.clearLastFrame = true; // 背景视频不保留最后一帧画面
                videoLayer.view.setPlayConfig(new EventCallback() {
                    @Override
                    public void onEvent(@NonNull EventName name, @Nullable Map<String, Object> extra) {
                        // 背景视频播放完毕之后，停止 TopAnim
                        if (EventName.effect_finished.equals(name)) {
                            boolean shouldStopTopAnim = extra == null
                                || Integer.valueOf(0).equals(extra.get("remain"));
                            if (shouldStopTopAnim) {
                                // When the background video's last loop ends, tracking stops and
                                // the wrapper is removed from the container.
                                stopTopAnim();
                            }
                        }
                    }
                }, config);
            }
        }

        // Stops before getFrontVideoView, which would throw on an empty list.
        if (!hasValidLayers()) {
            return;
        }

        Context context = ContextSingleton.context;

        // 如果只有一个 VAP 视频, 不需要 Top Anim

        if (!hasValidLayers()) {
            return;
        }
        // 有背景视频时才创建 TopAnim
        if (animVideos.size() >= 2) {
            // 获取 Full View Container

            Activity ac = null;
            if (getEffectManager() != null) {
                ac = getEffectManager().getActivity();
            }
            ViewGroup fullViewContainer = null;
            // 优先交给 Activity 自行处理
            if (ac != null) {
                // The Activity is asked first, and it must pass canHandle and availability before
                // its container is requested.
                if (ac instanceof IIrmoTopAnimContainerProvider) {
                    IIrmoTopAnimContainerProvider contextProvider = (IIrmoTopAnimContainerProvider) ac;
                    ViewGroup currentCandidate = contextProvider.canHandle(
                        ac, providerExtras)
                        && contextProvider.isIrmoTopAnimContainerAvailable(ac, providerExtras)
                        ? contextProvider.getIrmoTopAnimContainer(ac, providerExtras)
                        : null;
                    if (currentCandidate != null) {
                        fullViewContainer = currentCandidate;
                        topAnimContainerProvider = contextProvider;
                    }
                }
            }
            // Fallback: the first service-loaded provider that can handle the Activity, is
            // available and returns a non-null container wins. The order is whatever ServiceLoader
            // returns.
            if (fullViewContainer == null && ac != null) {
                for (IIrmoTopAnimContainerProvider provider : ServiceLoader.getServiceInstances(
                    IIrmoTopAnimContainerProvider.class, null, null)) {
                    if (provider.canHandle(ac, providerExtras) && provider.isIrmoTopAnimContainerAvailable(ac
                        , providerExtras)) {
                        fullViewContainer = provider.getIrmoTopAnimContainer(ac, providerExtras);
                        if (fullViewContainer != null) {
                            topAnimContainerProvider = provider;
                            break;
                        }
                    }
                }
            }

            // Full View Container 可用
            if (fullViewContainer != null) {
                // The container is forced visible and not clickable, so it does not consume
                // touches meant for views beneath it.
                fullViewContainer.setVisibility(View.VISIBLE);
                fullViewContainer.setClickable(false);
                // Tears down any floating layer from an earlier attach before a new one is built
                // and assigned.
                if (topAnimator != null) {
                    topAnimator.cancel();
                }
                if (topAnim != null) {
                    topAnim.detach();
                }
                if (topAnimLayout != null) {
                    topAnimLayout = null;
                }
                // On every layout of the front view, its window position and size are pushed into
                // topAnim's anchor values. If topAnim is attached they are also applied to the
                // wrapper at once.
                getFrontVideoView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        int width = v.getWidth();
                        int height = v.getHeight();

                        // 获取view bounds
                        int[] vInWindowBounds = new int[2];
                        v.getLocationInWindow(vInWindowBounds);
                        int vInWindowBoundX = vInWindowBounds[0];
                        int vInWindowBoundY = vInWindowBounds[1];

                        SerialExecutor executor = L.executor;

                        if (topAnim != null) {
                            topAnim.updateBound(vInWindowBoundX, vInWindowBoundY, width, height);
                        }

                        // Computed at most once per attach: the first layout where the effect
                        // manager and its delegate exist supplies the radii.
                        if (borderRadius == null) {
                            IrmoEffectManager manager = getEffectManager();
                            borderRadius = manager == null || manager.viewDelegate == null ? null : manager.viewDelegate.getIrmoViewBorderRadius();
                        }
                    }
                });
                // Clips the background video to the host's rounded corners. Path.addRoundRect with
                // a float array expects eight values, an x,y radius pair for each corner.
                topAnimLayout = new FrameLayout(context) {
                    @Override
                    public final void dispatchDraw(Canvas canvas) {
                        canvas.save();
                        Path path = new Path();
                        if (borderRadius != null) {
                            int mWidth = getWidth();
                            int mHeight = getHeight();
                            // Clipping is skipped before the layout has a size, because a 0x0 rect
                            // would hide everything.
                            if (mWidth > 0 && mHeight > 0) {
                                path.addRoundRect(new RectF(0f, 0f, mWidth, mHeight), borderRadius, Path.Direction.CW);
                                canvas.clipPath(path);
                            }
                        }

                        super.dispatchDraw(canvas);
                        canvas.restore();
                    }
                };
                // The second video fills topAnimLayout; -1 is MATCH_PARENT.
                topAnimLayout.addView(animVideos.get(1).view, new ViewGroup.LayoutParams(-1, -1));
                topAnimLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

                // 创建 TopAnim
                topAnim = new FrameLayoutTopAnim(context, topAnimLayout, fullViewContainer);
                // The 0 to 100 values are never read. The animator only serves as a per-frame
                // callback, repeating every 1000 ms until cancelled.
                topAnimator = ValueAnimator.ofFloat(0f, 100f);
                topAnimator.setDuration(1000);
                topAnimator.setRepeatCount(ValueAnimator.INFINITE);
                topAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame realigns the wrapper with the front view. The layout is shown
                        // only while the front view's whole parent chain is visible, and
                        // visibility is changed and logged only on a real change.
                        boolean visibility = topAnim.updateCenterPoint(getFrontVideoView());
                        if (topAnimLayout != null) {
                            int targetVisibility = visibility ? View.VISIBLE : View.INVISIBLE;
                            if (topAnimLayout.getVisibility() != targetVisibility) {
                                topAnimLayout.setVisibility(targetVisibility);
                                IrmoLog.log("IrmoNakedEye3dEngine_Irmo TrackingAnimator onAnimationUpdate - TopAnim visibility change to " + visibility);
                            }
                        }
                    }
                });
                topAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // An infinite animator ends only through cancel() or end(), and cancel()
                        // also fires onAnimationEnd. So stopTopAnim and the re-attach path both
                        // end up here and detach the wrapper.
                        if (topAnim != null) {
                            topAnim.detach();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
        }

    }

    /**
     * Owns a wrapper FrameLayout around the content and moves it in and out of a weakly held
     * container. Window-space anchor bounds set the wrapper's initial size and position when it is
     * attached.
     */
    public static class FrameLayoutTopAnim {
        public final FrameLayout wrapper;
        public final View content;
        /**
         * Held weakly so the engine does not keep the container alive. Once it is cleared, attach
         * does nothing.
         */
        public WeakReference<ViewGroup> containerRef;

        public FrameLayoutTopAnim(Context context, View content, ViewGroup container) {
            this.content = content;
            this.wrapper = new FrameLayout(context);
            this.wrapper.addView(content, new ViewGroup.LayoutParams(-1, -1));
            this.containerRef = new WeakReference<>(container);
        }

        public boolean attached = false;

        public final void attach() {
            SerialExecutor executor = L.executor;

            ViewGroup container = containerRef.get();
            // No-op when the container is gone or the wrapper is already its child.
            if (container == null || wrapper.getParent() == container) {
                return;
            }
            // A view with a parent cannot be added elsewhere (addView throws
            // IllegalStateException), so the wrapper leaves any other parent first.
            if (wrapper.getParent() != null) {
                detach();
            }
            // Uses the last anchors from updateBound. Before any layout they are all 0, giving a
            // 0x0 wrapper until updateCenterPoint resizes it.
            container.addView(wrapper, new ViewGroup.LayoutParams(anchorWidth, anchorHeight));
            wrapper.setX(anchorX);
            wrapper.setY(anchorY);
            attached = true;
            // Deferred to the next frame so layout and redraw run with the wrapper in place.
            // Nothing happens if it was detached in the meantime.
            wrapper.post(new Runnable() {
                @Override
                public void run() {
                    if (wrapper == null) {
                        return;
                    }
                    if (wrapper.getParent() == null) {
                        return;
                    }
                    wrapper.requestLayout();
                    wrapper.invalidate();
                }
            });
        }

        /**
         * Window coordinates and size of the front view from its latest layout, as recorded by
         * updateBound.
         */
        public int anchorX = 0;
        public int anchorY = 0;
        public int anchorWidth = 0;
        public int anchorHeight = 0;

        // 跟随目标视图的位置和大小，目标视图及其父视图都可见时返回 true
        public boolean updateCenterPoint(View target) {
            // The loop climbs parents until it meets a non-visible View or a non-View parent such
            // as the window root. Only the second case counts as alive, and the target's own
            // visibility is not checked.
            boolean isAlive = false;
            if (target != null && target.isAttachedToWindow()) {
                ViewParent parent = target.getParent();
                while (parent instanceof View) {
                    if (((View) parent).getVisibility() != View.VISIBLE) {
                        break;
                    } else {
                        parent = parent.getParent();
                    }
                }
                isAlive = !(parent instanceof View);
            }

            if (isAlive) {
                // 获取view bounds
                int[] vInWindowBounds = new int[2];
                target.getLocationInWindow(vInWindowBounds);
                int vInWindowBoundX = vInWindowBounds[0];
                int vInWindowBoundY = vInWindowBounds[1];
                wrapper.getLocationInWindow(vInWindowBounds);
                // Moves the wrapper by the difference in window positions. For example, target at
                // (300,500) and wrapper at (280,500) gives an offset of (20,0), so X grows by 20.
                int offsetX = vInWindowBoundX - vInWindowBounds[0];
                int offsetY = vInWindowBoundY - vInWindowBounds[1];
                wrapper.setX(wrapper.getX() + offsetX);
                wrapper.setY(wrapper.getY() + offsetY);
                // Copies the target's width and height into the wrapper's layout params only when
                // either differs, to avoid relayout on every frame.
                if (target.getWidth() != wrapper.getWidth() || target.getHeight() != wrapper.getHeight()) {
                    wrapper.getLayoutParams().width = target.getWidth();
                    wrapper.setLayoutParams(wrapper.getLayoutParams());
                    wrapper.getLayoutParams().height = target.getHeight();
                    wrapper.setLayoutParams(wrapper.getLayoutParams());
                }
            }

            return isAlive;
        }

        /**
         * Always records the anchors. The wrapper is moved and resized only while attached;
         * otherwise attach applies the anchors later.
         */
        public void updateBound(int x, int y, int width, int height) {
            anchorX = x;
            anchorY = y;
            anchorWidth = width;
            anchorHeight = height;

            if (attached) {
                wrapper.setX(x);
                wrapper.setY(y);
                wrapper.getLayoutParams().width = width;
                wrapper.setLayoutParams(wrapper.getLayoutParams());
                wrapper.getLayoutParams().height = height;
                wrapper.setLayoutParams(wrapper.getLayoutParams());
            }
        }

        /**
         * Clears the flag first. Calling it while detached only resets the flag, since there is no
         * parent to remove from.
         */
        public final void detach() {
            SerialExecutor executor = L.executor;

            attached = false;
            ViewParent parent = wrapper.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(wrapper);
            }
        }
    }

    @Override
    public final void onLayerUpdate() {
        if (!hasValidLayers()) {
            return;
        }
        // 通知前景视频下载失败
        IrmoVapVideoView videoView = getFrontVideoView().videoView;
        if (videoView != null) {
            videoView.onDownloadFailed();
        }
    }

    @NonNull
    @Override
    public final List<String> getMonitorSteps() {
        // The single step "res" matches the step name start6 reports through onAssetDownloaded.
        return Collections.singletonList("res");
    }

    @Override
    public final boolean reusable() {
        // Reuse of this engine follows the VAP reuse AB switch.
        return MatrixABUtils.isVapReuseOpen();
    }

    @Override
    public final void prepare() {
        if (!hasValidLayers()) {
            return;
        }
        Observable<Boolean> observable = buildPrepareObservable();
        if (observable == null) {
            return;
        }
        observable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean success) {
                if (success != null && success) {
                    // 准备好，发送消息
                    if (eventCallback != null) {
                        eventCallback.onEvent(EventCallback.EventName.effect_prepared, null);
                    }
                } else {
                    // 失败了，也发送出去
                    if (eventCallback != null) {
                        HashMap<String, Object> ext = new HashMap<>();
                        ext.put("error_code", -10);
                        ext.put("error_msg", "failed to prepare vap");
                        eventCallback.onEvent(EventCallback.EventName.effect_failed, ext);
                    }
                }
            }
        });
    }

    @Override
    public final void start6(WMIrmoEffectPlaySuccessBlock block) {
        // NakedEye3D 前景视频播放
        IrmoLog.log("IrmoNakedEye3dEngine_Irmo start() " + this);
        if (!hasValidLayers()) {
            // Failure is reported, including the monitor's onPlayStart(false), only when a block
            // was given.
            if (block != null) {
                block.onPlayResult(layerInfo, false);
                if (monitor != null) {
                    monitor.onPlayStart(false);
                }
            }
            return;
        }
        // 不播放
        if (animVideos.get(0).config.playCount == 0) {
            return;
        }
        // The foreground view receives the block; this method calls it itself only on failure.
        getFrontVideoView().setPlaySuccessBlock(block);
        // 先进行准备工作，待背景视频资源下载结束后，再回调外面通知开始播放
        prepareObservable = buildPrepareObservable();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = prepareObservable.subscribe(new Action1() {
            @Override
            public void call(Object ok) {
                Objects.toString(IrmoNakedEye3dEngine.this);
                SerialExecutor executor = L.executor;
                // Layers are checked again because attachLayer may replace them while resources
                // load. The raw Action1 unboxes the emitted value as a boolean.
                if (!hasValidLayers() || ok == null || !((boolean) ok)) {
                    // 资源未准备好, 直接回调播放失败出去
                    if (block != null) {
                        block.onPlayResult(layerInfo, false);
                    }
                    if (monitor != null) {
                        monitor.onAssetDownloaded("res", false);
                    }
                    return;
                }
                try {
                    // 背景视频进入之前, 先将一个 anchor 视图插入到正确的视图层级
                    if (topAnimContainerProvider != null && getEffectManager().getActivity() != null && topAnimContainerProvider.isIrmoTopAnimContainerAvailable(getEffectManager().getActivity(), providerExtras)) {
                        // 将已经正确布局的 anim view 放入对应的层级
                        if (topAnim != null) {
                            topAnim.attach();
                        }
                        // 开始追踪
                        if (topAnimator != null) {
                            topAnimator.start();
                        }
                    }
                } catch (Exception e) {
                    IrmoLog.log("IrmoNakedEye3dEngine_Irmo showFrontVideo() " + e.getMessage());
                }
                // 开始播放
                for (IrmoAnimVideoLayer layer : animVideos) {
                    layer.view.startPlay();
                }
                // 现在才真的显示空白覆盖视图，因为这个时候需要覆盖的背面动画已经放好了
                getFrontVideoView().setVisibility(View.VISIBLE);
                if (monitor != null) {
                    monitor.onAssetDownloaded("res", true);
                }
            }
        });
    }

    @Override
    public final void pause2() {
        IrmoLog.log("IrmoNakedEye3dEngine_Irmo pause() " + this);
        stopTopAnim();
        if (!hasValidLayers()) {
            return;
        }
        for (IrmoAnimVideoLayer layer : animVideos) {
            layer.view.videoView.pause();
        }
    }

    @Override
    public final void resume2() {
        IrmoLog.log("IrmoNakedEye3dEngine_Irmo resume() " + this);
        if (!hasValidLayers()) {
            return;
        }
        for (IrmoAnimVideoLayer layer : animVideos) {
            layer.view.videoView.resume();
        }
    }

    @Override
    public final void stop2() {
        IrmoLog.log("IrmoNakedEye3dEngine_Irmo stop() " + this);
        stopTopAnim();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (!hasValidLayers()) {
            return;
        }
        for (IrmoAnimVideoLayer layer : animVideos) {
            layer.view.videoView.stop();
        }
    }

    @NonNull
    @Override
    public final List<? extends View> getAttachedViews() {
        if (!hasValidLayers()) {
            return Collections.emptyList();
        }
        List<View> list = new ArrayList<>();
        list.add(getFrontVideoView());
        return list;
    }

    /**
     * False when the list is null or empty, or when any layer lacks a config or view. Most entry
     * points return early on false.
     */
    public final boolean hasValidLayers() {
        if (animVideos == null || animVideos.size() == 0) {
            IrmoLog.log("IrmoNakedEye3dEngine_Irmo mAnimVideos is empty");
            return false;
        } else {
            for (IrmoAnimVideoLayer layer : animVideos) {
                if (layer.config == null || layer.view == null) {
                    IrmoLog.log("IrmoNakedEye3dEngine_Irmo layer config or view is null");
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Detaching first, then cancelling, makes onAnimationEnd detach a second time, which is then a
     * no-op apart from resetting the flag.
     */
    public final void stopTopAnim() {
        if (topAnim != null) {
            topAnim.detach();
        }
        if (topAnimator != null) {
            topAnimator.cancel();
        }
    }

    /**
     * Throws on an empty list, so callers check hasValidLayers first.
     */
    public final IrmoVapVideoViewGroup getFrontVideoView() {
        return animVideos.get(0).view;
    }

    /**
     * Returns null without valid layers. Otherwise it queues one load task per layer, config by
     * config, and returns the Observable from build(), which callers read as an overall success
     * flag.
     */
    public final Observable<Boolean> buildPrepareObservable() {
        if (!hasValidLayers()) {
            return null;
        }
        VapLoadTaskBuilder loaderGroup = new VapLoadTaskBuilder();
        for (IrmoAnimVideoLayer layer : animVideos) {
            VapAnimConfig config = layer.config;
            loaderGroup.loadVapAnim(config, new VapLoadTaskBuilder.VapLoadTask(config));
        }
        return loaderGroup.build();
    }

    @Override
    public final void onActivityPaused() {
        // 暂停悬浮视频的 tracking
        stopTopAnim();
        if (!hasValidLayers()) {
            return;
        }
        for (IrmoAnimVideoLayer layer : animVideos) {
            IrmoVapVideoView videoView = layer.view.videoView;
            if (videoView != null) {
                videoView.onActivityPaused();
            }
        }
    }

    @Override
    public final void onActivityResumed() {
        if (!hasValidLayers()) {
            return;
        }
        for (IrmoAnimVideoLayer layer : animVideos) {
            IrmoVapVideoView videoView = layer.view.videoView;
            if (videoView != null) {
                videoView.onActivityResumed();
            }
        }
    }

    @Override
    public final void release() {
        IrmoLog.log("IrmoNakedEye3dEngine_Irmo release() " + this);
        stopTopAnim();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (!hasValidLayers()) {
            return;
        }
        for (IrmoAnimVideoLayer layer : animVideos) {
            IrmoVapVideoViewGroup view = layer.view;
            // The starting flag is cleared before release.
            view.videoView.setStarting(false);
            view.videoView.release();
        }
        super.release();
    }

    /**
     * Pairs a video container view with the VAP config it plays. Both are required for
     * hasValidLayers to pass.
     */
    public static class IrmoAnimVideoLayer {
        public IrmoVapVideoViewGroup view;
        public VapAnimConfig config;

        public IrmoAnimVideoLayer(IrmoVapVideoViewGroup view, VapAnimConfig config) {
            this.view = view;
            this.config = config;
        }
    }
}
