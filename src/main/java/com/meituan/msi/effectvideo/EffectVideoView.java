/*
 * Hosts a player inside a FrameLayout and drives it for the MSI layer. init must run first: it
 * stores the call context and dispatcher and creates the player once. applyParam then merges
 * settings, loads content from a URL or JSON, renders, attaches the event listener and may start
 * playback. Control calls act on the player and answer the caller, and the page lifecycle pauses,
 * resumes and finally releases it; after release every control call reports an error.
 */
package com.meituan.msi.effectvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.LifecycleData;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.IMsiDispatcher;
import com.meituan.msi.lifecycle.ILifecycle;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.sankuai.waimai.irmo.render.MachAttrs;
import com.sankuai.waimai.irmo.render.WMIrmoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Effect 视频播放视图
 */
@SuppressLint("ViewConstructor")
public class EffectVideoView extends FrameLayout implements ILifecycle {
    public IMsiDispatcher dispatcher;
    public WMIrmoView irmoView;
    public boolean nativeRender;
    /**
     * Set by init and never cleared, not even by destroyPlayer.
     */
    public volatile boolean viewInitialized;
    public MsiContext msiContext;
    /**
     * Defaults hold until applyParam receives a non-null value for the matching field; while loop
     * is true, playCount is ignored.
     */
    public boolean loop = true;
    public boolean keepLastFrame = true;
    public boolean volumeControlVisible = false;
    public int playCount = 1;
    public boolean autoPlay = true;

    public EffectVideoView(Context context) {
        super(context);
    }

    /**
     * Reads the msiContext field stored by init, not the context passed to a control method, so
     * init must already have run.
     */
    private boolean isInvalid() {
        return msiContext.getActivity() == null || irmoView == null;
    }

    /**
     * Builds the render extras: loop gives play count "-1", otherwise playCount as a string, e.g.
     * loop false with playCount 3 gives "3"; the two flags stay Booleans.
     */
    private Map<String, Object> getStringObjectMap() {
        Map<String, Object> map = new HashMap<>();
        if (loop) {
            map.put("vap-play-count", "-1");
        } else {
            map.put("vap-play-count", String.valueOf(playCount));
        }
        map.put("vap-keep-last-frame", keepLastFrame);
        map.put("vap-volume-control-visible", volumeControlVisible);
        return map;
    }

    /**
     * Reports to the page as an EffectVideo.onError event, separate from any context callback;
     * does nothing when no dispatcher was set.
     */
    public final void dispatchError(int code, String message) {
        if (dispatcher != null) {
            JsonObject response = new JsonObject();
            response.addProperty("errCode", code);
            response.addProperty("errMsg", message);
            dispatcher.dispatchEvent("EffectVideo.onError", response);
        }
    }

    /**
     * The context is replaced on every call, but the dispatcher and player are set only the first
     * time; nativeRender must be set beforehand because it picks the player mode and container
     * type.
     */
    public final void init(MsiContext msiContext, IMsiDispatcher dispatcher) {
        this.msiContext = msiContext;
        if (viewInitialized) return;
        this.dispatcher = dispatcher;
        irmoView = new WMIrmoView(getContext(), nativeRender);
        irmoView.setContainerType(nativeRender ? "mrn" : "mach_pro");
        addView(irmoView, new FrameLayout.LayoutParams(-1, -1));
        viewInitialized = true;
    }

    public final void pause(MsiContext msiContext) {
        // An invalid state is reported twice: as an onError event to the page and as a level-1
        // failure on this call's context.
        if (isInvalid()) {
            dispatchError(500, "activity is null");
            msiContext.onError(500, "activity is destroy", MSIError.createLevel1Error(58999));
            return;
        }
        irmoView.pause();
        msiContext.onSuccess(null);
    }

    public final void play(MsiContext msiContext) {
        if (isInvalid()) {
            dispatchError(500, "activity is null");
            msiContext.onError(500, "activity is destroy", MSIError.createLevel1Error(58999));
            return;
        }
        irmoView.play();
        msiContext.onSuccess(null);
    }

    /**
     * Dropping the reference makes later control calls fail through isInvalid, and init will not
     * rebuild the player because viewInitialized stays true.
     */
    public final void destroyPlayer() {
        if (irmoView != null) {
            irmoView.stop();
            irmoView = null;
        }
    }

    public final void resume(MsiContext msiContext) {
        if (isInvalid()) {
            dispatchError(500, "activity is null");
            msiContext.onError(500, "activity is destroy", MSIError.createLevel1Error(58999));
            return;
        }
        irmoView.resume();
        msiContext.onSuccess(null);
    }

    public final void stop(MsiContext msiContext) {
        if (isInvalid()) {
            dispatchError(500, "activity is null");
            msiContext.onError(500, "activity is destroy", MSIError.createLevel1Error(58999));
            return;
        }
        irmoView.stop();
        msiContext.onSuccess(null);
    }

    /**
     * Null fields in param keep their current values, so updates can be partial; an invalid state
     * raises only the onError event, with no context callback.
     */
    public final void applyParam(EffectVideoParam param) {
        if (isInvalid()) {
            dispatchError(500, "activity is null");
            return;
        }
        if (param != null) {
            String effectUrl = param.effectUrl;
            Boolean loop = param.loop;
            if (loop != null) {
                this.loop = loop;
            }
            Boolean isAudioControl = param.isAudioControl;
            if (isAudioControl != null) {
                this.volumeControlVisible = isAudioControl;
            }
            Boolean keepLastFrame = param.keepLastFrame;
            if (keepLastFrame != null) {
                this.keepLastFrame = keepLastFrame;
            }
            Boolean autoPlay = param.autoPlay;
            if (autoPlay != null) {
                this.autoPlay = autoPlay;
            }
            Integer playCount = param.playCount;
            if (playCount != null) {
                this.playCount = playCount;
            }
            String effectJson = param.effectJson;
            boolean canPlay = false;
            // A non-empty URL wins over JSON. A URL without an http or https scheme gives error
            // 10001 and the JSON is not tried, and when both are empty nothing loads or renders.
            if (!TextUtils.isEmpty(effectUrl)) {
                if (effectUrl.startsWith("http://") || effectUrl.startsWith("https://")) {
                    irmoView.loadUrl(0, effectUrl);
                    canPlay = true;
                } else {
                    dispatchError(10001, "url is not http or https");
                }
            } else if (!TextUtils.isEmpty(effectJson)) {
                irmoView.loadJson(effectJson);
                canPlay = true;
            }
            if (canPlay) {
                MachAttrs attributes = new MachAttrs();
                attributes.extras = getStringObjectMap();
                irmoView.render(msiContext.getActivity(), attributes);
                // A new listener bound to the dispatcher from init is created on each successful
                // load.
                EffectVideoPlayStateListener callback = new EffectVideoPlayStateListener(dispatcher);
                if (irmoView != null) {
                    irmoView.setEventCallback(callback);
                }
                if (this.autoPlay) {
                    // Posted so that play runs after the current render call; the null check
                    // covers a release that happens before the message runs.
                    irmoView.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (irmoView != null) {
                                irmoView.play();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public IPageLifecycleCallback getPageLifecycleCallback() {
        return pageLifecycleCallback;
    }

    /**
     * 监听页面的生命周期，页面销毁时释放播放器
     */
    public final IPageLifecycleCallback pageLifecycleCallback = new IPageLifecycleCallback() {
        @Override
        public final void onPageResume(int pageId, LifecycleData data) {
            if (irmoView != null) {
                irmoView.resume();
            }
        }

        @Override
        public final void onPagePaused(int pageId, LifecycleData data) {
            if (irmoView != null) {
                irmoView.pause();
            }
        }

        @Override
        public final void onPageDestroy(int pageId, LifecycleData data) {
            super.onPageDestroy(pageId, data);
            destroyPlayer();
        }
    };

    /**
     * Takes effect only when called before the first init.
     */
    public void setNative(boolean isNative) {
        this.nativeRender = isNative;
    }
}
