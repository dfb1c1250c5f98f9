/*
 * Container layout that holds the effect manager, reporter and listener list, which the MachPro
 * effect component assigns after creating it. Its setters forward the effect source, view delegate
 * and play callback to the manager, and they do nothing while the manager is unset.
 */
package com.sankuai.waimai.irmo.render.machpro;

import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.yoga.YogaNode;
import com.sankuai.waimai.irmo.render.EventCallback;
import com.sankuai.waimai.irmo.render.IrmoEffectManager;
import com.sankuai.waimai.irmo.render.IrmoViewDelegate;
import com.sankuai.waimai.irmo.render.MachAttrs;
import com.sankuai.waimai.irmo.render.PlayCallback;
import com.sankuai.waimai.irmo.render.RenderReporter;
import com.sankuai.waimai.machpro.component.view.MPContainerLayout;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class MPInfView extends MPContainerLayout implements InfView {

    public IrmoEffectManager effectManager;

    public RenderReporter reporter;

    public ArrayList playStateListeners;

    public MPInfView(Context context) {
        super(context);
    }

    public MPInfView(Context context, YogaNode node) {
        super(context, node);
    }

    @Override
    public List<EventCallback> getPlayStateListener() {
        return playStateListeners;
    }

    /**
     * Reads the attributes from the manager rather than keeping its own, and returns null when
     * there is no manager.
     */
    public MachAttrs getMachAttr() {
        if (effectManager != null) {
            return effectManager.machAttrs;
        }
        return null;
    }

    /**
     * The bundle name comes from the manager's attributes, and an empty string is passed when
     * those attributes are missing.
     */
    public final void setEffectSource(@NonNull int type, @Nonnull String source) {
        if (this.effectManager != null) {
            this.effectManager.loadEffect(type, source, this.getMachAttr() == null ? "" : this.getMachAttr().bundleName);
        }
    }

    public void setViewDelegate(IrmoViewDelegate delegate) {
        if (this.effectManager != null) {
            effectManager.viewDelegate = delegate;
        }
    }

    public void setBaseAnimPlayCompletionBlock(PlayCallback callback) {
        if (this.effectManager != null) {
            effectManager.playCallback = callback;
        }
    }
}
