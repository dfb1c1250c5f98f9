/*
 * Builds a scratch-card layer: attachLayer creates a scratch view, loads a mask image into it and
 * optionally a cover image shown over it, and turns touch callbacks into effect events. Each load
 * callback records its state in imageLoadState or drawableLoadState and calls notifyResult, which
 * reports success only once both are 1 and reports failure on the first error. The first final
 * outcome sets finished, so later callbacks are ignored. If no play callback exists yet, the
 * outcome waits in pendingResult and resultCode until start6 supplies one; the lifecycle methods
 * do nothing here.
 */
package com.sankuai.waimai.irmo.render.engine;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.meituan.mtimageloader.config.SingleConfig;
import com.sankuai.meituan.mtimageloader.utils.DrawableTarget;
import com.sankuai.waimai.irmo.render.EventCallback;
import com.sankuai.waimai.irmo.render.MachAttrs;
import com.sankuai.waimai.irmo.render.RenderReporter;
import com.sankuai.waimai.irmo.render.bean.layers.EffectParams;
import com.sankuai.waimai.irmo.render.bean.layers.IrmoLayerInfo;
import com.sankuai.waimai.irmo.render.bean.layers.ScratchCardEffectParams;
import com.sankuai.waimai.irmo.render.view.IrmoScratchCardView;

import java.util.ArrayList;
import java.util.List;

public class IrmoScratchCardRenderEngine extends IrmoBaseRenderEngine {
    /**
     * Load states use -1 for not yet known, 1 for loaded and 0 for failed; imageLoadState tracks
     * the cover image and drawableLoadState tracks the mask.
     */
    public int imageLoadState = -1;
    public int drawableLoadState = -1;
    public boolean finished = false;
    /**
     * Outcome held for start6 when notifyResult finishes before a play callback exists: -1 none, 1
     * success, 0 failure; resultCode keeps the matching code, 0 on success.
     */
    public int pendingResult = -1;
    public int resultCode = -1;

    public WMIrmoEffectPlaySuccessBlock playSuccessBlock;
    /**
     * Kept so start6 can pass the layer to a callback that arrives after attach.
     */
    public IrmoLayerInfo layerInfo2 = null;

    @NonNull
    public final ArrayList<View> attachedViews = new ArrayList<>();

    public IrmoScratchCardRenderEngine(EventCallback eventCallback, RenderReporter renderReporter, MachAttrs machAttrs) {
        super(eventCallback, renderReporter, machAttrs);
    }

    @MainThread
    @Override
    public final void renderLayer() {
    }

    @Override
    public final void onActivityResumed() {

    }

    @Override
    public final void onActivityPaused() {

    }

    @Override
    public final void attachLayer(@NonNull final IrmoLayerInfo layerInfo, View targetView) {
        super.attachLayer(layerInfo, targetView);
        layerInfo2 = layerInfo;
        final IrmoScratchCardView scratchCard = new IrmoScratchCardView(ContextSingleton.context);
        ImageView imageViewTmp = null;

        EffectParams effectParams = layerInfo.effectParams;
        if (effectParams instanceof ScratchCardEffectParams) {
            ScratchCardEffectParams params = (ScratchCardEffectParams) effectParams;

            String url = params.maskImageUrl;
            // A missing mask URL fails with code 1002 before any view is added, so
            // getAttachedViews stays empty for this layer.
            if (TextUtils.isEmpty(url)) {
                notifyResult(layerInfo, false, 1002);
                return;
            }

            attachedViews.add(scratchCard);

            // The cover is optional; without one, the else branch marks it as loaded, so only the
            // mask decides success.
            if (!TextUtils.isEmpty(params.coverImageUrl)) {
                imageViewTmp = new ImageView(ContextSingleton.context);

                final ImageView imageView = imageViewTmp;
                SingleConfig.ConfigBuilder coverBuilder = new SingleConfig.ConfigBuilder();
                coverBuilder.context = ContextSingleton.context;
                coverBuilder.url = params.coverImageUrl;
                coverBuilder.width = 60;
                coverBuilder.loadListener = new SingleConfig.LoadListener() {
                    @Override
                    public final void onSuccess() {
                        imageLoadState = 1;
                        // Reports success with code 1, but notifyResult only finishes if the mask
                        // has already loaded; otherwise it waits for the mask callback.
                        notifyResult(layerInfo, true, 1);
                    }

                    @Override
                    public final void onFail() {
                        imageLoadState = 0;
                        if (scratchCard != null) {
                            scratchCard.setVisibility(View.GONE);
                        }
                        if (imageView != null) {
                            imageView.setVisibility(View.GONE);
                        }
                        // Both views are hidden before failure code 1004 is reported, so nothing
                        // of the effect stays visible.
                        notifyResult(layerInfo, false, 1004);
                    }
                };
                coverBuilder.targetView = imageView;
                coverBuilder.load();

                attachedViews.add(imageView);
            } else {
                imageLoadState = 1;
            }


            scratchCard.setTouchWidth(params.touchWidth);
            scratchCard.setClearPercent(params.clearPercent);
            // Converts seconds to milliseconds and truncates; for example 1.5 gives 1500.
            scratchCard.setAnimDuration((long) (params.animDurationSeconds * 1000));

            final ImageView coverView = imageViewTmp;

            // 设置监听
            scratchCard.setScratchCardListener(new IrmoScratchCardView.ScratchCardListener() {
                @Override
                public final void onTouchDown(boolean isRubbing) {
                    // Only a rub while a cover exists sends effect_start and hides the cover so
                    // the scratch surface shows; with no cover, no start event is sent.
                    if (isRubbing && coverView != null) {
                        if (eventCallback != null) {
                            eventCallback.onEvent(EventCallback.EventName.effect_start, null);
                        }
                        coverView.setVisibility(View.GONE);
                    }
                }

                @Override
                public final void onTouchUp() {
                    //do nothing
                }

                @Override
                public final void onClearFinish() {
                    // Sent when the scratch view reports the card as cleared.
                    if (eventCallback != null) {
                        eventCallback.onEvent(EventCallback.EventName.effect_finished, null);
                    }
                }
            });

            // 设置可见
            scratchCard.setVisibility(View.VISIBLE);

            // 准备刮刮卡蒙层
            SingleConfig.ConfigBuilder maskBuilder = new SingleConfig.ConfigBuilder();
            maskBuilder.context = scratchCard.getContext();
            maskBuilder.url = params.maskImageUrl;
            maskBuilder.type = 1;
            maskBuilder.into(new DrawableTarget() {
                @Override
                public final void onResourceReady(Drawable resource) {
                    drawableLoadState = 1;
                    if (scratchCard != null) {
                        if (resource != null) {
                            scratchCard.maskDrawable = resource;
                            // prepareMask receives the view's size at the moment the image
                            // arrives.
                            scratchCard.prepareMask(scratchCard.getWidth(), scratchCard.getHeight());
                        }
                    }
                    // Reports success even when the resource is null, because drawableLoadState is
                    // set to 1 either way.
                    notifyResult(layerInfo, true, 1);
                }

                @Override
                public final void onFailed() {
                    drawableLoadState = 0;
                    if (scratchCard != null) {
                        scratchCard.setVisibility(View.GONE);
                    }
                    if (coverView != null) {
                        coverView.setVisibility(View.GONE);
                    }
                    // Mask load failure hides both views and reports code 1003.
                    notifyResult(layerInfo, false, 1003);
                }
            });

        } else {
            // Code 1001 covers params that are not ScratchCardEffectParams, including null.
            notifyResult(layerInfo, false, 1001);
        }
    }

    @Override
    public final void start6(WMIrmoEffectPlaySuccessBlock successBlock) {
        if (reporter != null) {
            // Reported on every call, before any outcome is checked.
            reporter.reportEffectEvent("InfiniteEngineWillPlay", 1008);
        }
        playSuccessBlock = successBlock;
        // Replays an outcome reached before this call. If pendingResult is still -1, nothing
        // happens now and notifyResult later delivers through the stored block. A null block, or a
        // call before attachLayer, delivers nothing here.
        if (successBlock != null && layerInfo2 != null) {
            if (pendingResult == 1) {
                if (reporter != null) {
                    reporter.reportInfiniteEnginePlay(true, 1008,  resultCode);
                }
                successBlock.onPlayResult(layerInfo2, true);
            } else if (pendingResult == 0) {
                if (reporter != null) {
                    reporter.reportInfiniteEnginePlay(false, 1008,  resultCode);
                }
                successBlock.onPlayResult(layerInfo2, false);
            }
        }
    }

    public final void notifyResult(IrmoLayerInfo layerInfo, boolean success, int code) {
        // Only the first final outcome counts; any later load callback returns here.
        if (finished) {
            return;
        }

        // Records the code even for a success that does not finish yet. For example, a cover
        // success sets 1 while the mask state is still -1.
        resultCode = code;

        if (success) {

            // Trace: the cover loads first, giving states 1 and -1, so nothing finishes. The mask
            // then loads, both states are 1, finished becomes true, and the result is delivered or
            // parked with code 0.
            if (drawableLoadState == 1 && imageLoadState == 1) {
                finished = true;
                resultCode = 0;
                if (playSuccessBlock != null) {
                    if (reporter != null) {
                        reporter.reportInfiniteEnginePlay(true, 1008,  0);
                    }
                    playSuccessBlock.onPlayResult(layerInfo, true);
                } else {
                    pendingResult = 1;
                }
            }
        } else {
            // Any failure finishes at once, even if the other image loads later.
            finished = true;
            if (playSuccessBlock != null) {
                if (reporter != null) {
                    reporter.reportInfiniteEnginePlay(false, 1008,  code);
                }
                playSuccessBlock.onPlayResult(layerInfo, false);
            } else {
                pendingResult = 0;
            }
        }
    }

    @Override
    public final void pause2() {
    }

    @Override
    public final void resume2() {
    }


    @Override
    public final void stop2() {

    }

    @NonNull
    @Override
    public final List<View> getAttachedViews() {
        // Returns the field itself, so callers see views added later.
        return attachedViews;
    }

    @Override
    public final void release() {
        super.release();
    }
}
