/*
 * Exposes play, pause, resume and stop for an effect video as UI-thread API methods. Each finds
 * the view attached to the call context and forwards the context, so the view answers success or
 * failure itself. Two further methods only declare the onError and onEffectCallback view events.
 */
package com.meituan.msi.effectvideo;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.MsiContext;

/**
 * Effect 视频组件的 API
 */
public class EffectVideoApi implements IMsiApi {

    /**
     * A null view and a failed cast, meaning a view of another type, both report error 500 with
     * the same level-2 code and return null, so the callers simply stop.
     */
    public final EffectVideoView getEffectVideoView(MsiContext context) {
        try {
            EffectVideoView view = (EffectVideoView) context.getView();
            if (view == null) {
                context.onError(500, "view not found", MSIError.createLevel2Error(56995));
                return null;
            }
            return view;
        } catch (Exception e) {
            context.onError(500, "view error: " + e.getMessage(), MSIError.createLevel2Error(56995));
            return null;
        }
    }

    @MsiApiMethod(name = "EffectVideo.pause", onUiThread = true)
    public void pause(MsiContext context) {
        EffectVideoView view = getEffectVideoView(context);
        if (view != null) {
            view.pause(context);
        }
    }

    @MsiApiMethod(name = "EffectVideo.play", onUiThread = true)
    public void play(MsiContext context) {
        EffectVideoView view = getEffectVideoView(context);
        if (view != null) {
            view.play(context);
        }
    }

    @MsiApiMethod(name = "EffectVideo.resume", onUiThread = true)
    public void resume(MsiContext context) {
        EffectVideoView view = getEffectVideoView(context);
        if (view != null) {
            view.resume(context);
        }
    }

    @MsiApiMethod(name = "EffectVideo.stop", onUiThread = true)
    public void stop(MsiContext context) {
        EffectVideoView view = getEffectVideoView(context);
        if (view != null) {
            view.stop(context);
        }
    }

    /**
     * The body is empty; events with this name are raised by EffectVideoView.dispatchError and
     * EffectVideoPlayStateListener through their dispatcher.
     */
    @MsiApiMethod(name = "EffectVideo.onError", isCallback = true, eventType = EventType.VIEW_EVENT)
    public void effectVideoError(MsiContext msiContext) {
    }

    /**
     * Also empty; the name matches the events EffectVideoPlayStateListener sends with an
     * EffectCallBack payload.
     */
    @MsiApiMethod(name = "EffectVideo.onEffectCallback", isCallback = true, eventType = EventType.VIEW_EVENT)
    public void effectCallback(MsiContext msiContext) {

    }
}
