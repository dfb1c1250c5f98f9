package com.sankuai.waimai.irmo.render;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sankuai.waimai.irmo.resource.api.IrmoLoadCallback;
import com.sankuai.waimai.irmo.resource.bean.IrmoResource;

/**
 * A failed resource load does not fail playback. Layers are still completed, with a null root
 * path.
 */
class IrmoComposition$2 implements IrmoLoadCallback {
    public final IrmoComposition composition;

    @Override
    final public void onSuccess(@Nullable IrmoResource irmoResource) {
        String rootPath = null;
        // An empty rootPath is treated the same as null.
        if (irmoResource != null && !TextUtils.isEmpty(irmoResource.rootPath)) {
            rootPath = irmoResource.rootPath;
        }
        IrmoComposition.finishParse(composition, rootPath);
    }

    @Override
    final public void onFailed(int errCode, @Nullable Exception exception) {
        IrmoComposition.finishParse(composition, null);
    }

    public IrmoComposition$2(final IrmoComposition irmoComposition) {
        this.composition = irmoComposition;
    }
}
