/*
 * Base class that fixes six IArenaItem methods as final: init and release only write debug logs,
 * the test-group check is false, and the strategy, detail strategy and parameter value are null.
 * Subclasses supply only isHitBase and getAreanKey, and cannot change the rest.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.util.Log;

import androidx.annotation.Nullable;

import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;

public abstract  class AbstractArenaEngineDetailItem implements IArenaItem {
    @Override
    public final void init() {
        Log.d("DetailItem", "init_AbstractArenaEngineDetailItem");
    }

    @Override
    public final void release() {
        Log.d("DetailItem", "release_AbstractArenaEngineDetailItem");
    }

    @Override
    public final boolean isHitTest() {
        return false;
    }

    @Nullable
    @Override
    public final ABTestStrategy getABTestDetailStrategy() {
        return null;
    }

    @Override
    public final Object getABTestParamValue() {
        return null;
    }

    @Override
    @Nullable
    public final String getStrategy() {
        return null;
    }

}
