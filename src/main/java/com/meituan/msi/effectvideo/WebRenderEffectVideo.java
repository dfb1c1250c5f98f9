/*
 * Provides the effect video for web-view pages. Each create builds a fresh EffectVideoView in
 * non-native mode, wires it to a ComponentEventWrapper built from the call's JSON arguments and
 * applies the parameters. Updates reapply parameters to the existing view, and removal releases
 * the player before the inherited removal. The effectVideo API entry delegates to the inherited
 * handleViewOperation.
 */
package com.meituan.msi.effectvideo;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.ComponentType;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.ComponentEventWrapper;
import com.meituan.msi.view.MsiNativeViewApi;

/**
 * jsapi 实现
 */
@MsiComponent(
        name = "effectvideo",
        property = EffectVideoParam.class,
        docName = "effectvideo",
        type = ComponentType.WEB_VIEW)
public class WebRenderEffectVideo extends MsiNativeViewApi {
    @Override
    public final View createView(MsiContext msiContext, JsonObject args, Object params) {
        EffectVideoParam param = (EffectVideoParam) params;
        View view = null;
        Activity activity = msiContext.getActivity();
        if (activity == null) {
            msiContext.onError("activity is null", MSIError.createLevel1Error(58999));
        } else {
            // setNative is not called, so the player is created with the mach_pro container type.
            EffectVideoView playerView = new EffectVideoView(msiContext.getActivity());
            playerView.init(msiContext, new ComponentEventWrapper(msiContext.getEventDispatcher(), args));
            playerView.applyParam(param);
            view = playerView;
            msiContext.onSuccess(null);
        }
        return view;
    }

    @Override
    public final void removeView(MsiContext msiContext, View view, int componentId, JsonObject args, Object params) {
        EffectVideoParam param = (EffectVideoParam) params;
        if (view instanceof EffectVideoView) {
            EffectVideoView player = (EffectVideoView) view;
            // Released first, then the inherited removal runs; views of other types skip the
            // release.
            player.destroyPlayer();
        }
        super.removeView(msiContext, view, componentId, args, param);
    }

    @Override
    public final boolean updateView(MsiContext msiContext, View view, int componentId, int preComponentId, JsonObject args, Object params) {
        EffectVideoParam param = (EffectVideoParam) params;
        // The view is cast without a check, so it must be an EffectVideoView; success is reported
        // and true returned whatever applyParam did.
        EffectVideoView player = (EffectVideoView) view;
        player.applyParam(param);
        msiContext.onSuccess(null);
        return true;
    }

    @MsiApiMethod(name = "effectVideo", onUiThread = true, request = EffectVideoParam.class)
    public void handleView(EffectVideoParam param, MsiContext msiContext) {
        handleViewOperation(msiContext, param);
    }
}
