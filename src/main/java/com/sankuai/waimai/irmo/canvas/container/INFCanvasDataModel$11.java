package com.sankuai.waimai.irmo.canvas.container;

import com.sankuai.waimai.mach.manager.cache.MPBundle;

import rx.functions.Func3;

class INFCanvasDataModel$11 implements Func3<Boolean, MPBundle, Boolean, Boolean> {

    @Override
    public final Boolean call(Boolean downgrade, MPBundle bundle, Boolean sdkReady) {
        // All three must be non-null, because unboxing a null Boolean throws. The result is true
        // only with no downgrade, a bundle, and a ready SDK.
        return Boolean.valueOf(!downgrade.booleanValue() && bundle != null && sdkReady.booleanValue());
    }

    public INFCanvasDataModel$11() {
    }
}
