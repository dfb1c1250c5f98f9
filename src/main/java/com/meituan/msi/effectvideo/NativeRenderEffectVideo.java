/*
 * Registers the effect video as a native component whose view is the component itself. It is
 * configured for native rendering and given a ComponentEventWrapper, so its events carry the page
 * and view ids from the UI arguments. Updates reapply parameters, and detaching releases the
 * player.
 */
package com.meituan.msi.effectvideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.bean.ComponentType;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.dispather.ComponentEventWrapper;
import com.meituan.msi.view.IMsiViewLifecycle;

@MsiComponent(
        name = "MSIEffectVideo",
        property = EffectVideoParam.class,
        docName = "effectVideo",
        type = ComponentType.NATIVE)
@SuppressLint("ViewConstructor")
public class NativeRenderEffectVideo extends EffectVideoView implements IMsiComponent, IMsiViewLifecycle {

    public NativeRenderEffectVideo(Context context) {
        super(context);
    }

    @Override
    public final View initView(String componentType, String componentId, Object args, MsiContext msiContext) {
        EffectVideoParam param = (EffectVideoParam) args;
        Activity activity = msiContext.getActivity();
        // Without an activity it returns null and sends no callback to the context.
        if (activity == null) {
            return null;
        }
        // Must come before init, which reads the flag when it creates the player.
        setNative(true);
        init(msiContext, new ComponentEventWrapper(msiContext.getEventDispatcher(), msiContext.getUIArgs()));
        applyParam(param);
        msiContext.onSuccess(null);
        return this;
    }

    @Override
    public final boolean updateComponentView(String componentType, String componentId, Object args) {
        EffectVideoParam param = (EffectVideoParam) args;
        applyParam(param);
        // Always reports the update as handled, even when applyParam could not act.
        return true;
    }

    @Override
    public final void onAttached() {
    }

    @Override
    public final void onDetached() {
        destroyPlayer();
    }

    @Override
    public final void onRelease() {
    }
}
