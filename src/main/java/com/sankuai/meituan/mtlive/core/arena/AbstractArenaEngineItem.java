/*
 * Base class for the arena experiment items: init and release are final and only write debug logs,
 * while the detail strategy and parameter value default to null and may be overridden. Subclasses
 * supply the key, strategy and both group checks.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.util.Log;

import androidx.annotation.Nullable;

import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;

public abstract class AbstractArenaEngineItem implements IArenaItem {
    @Override
    public final void init() {
        Log.d("DetailItem", "init_AbstractArenaEngineDetailItem");
    }

    @Override
    public final void release() {
        Log.d("DetailItem", "release_AbstractArenaEngineItem");
    }

    @Override
    @Nullable
    public ABTestStrategy getABTestDetailStrategy() {
        return null;
    }

    @Override
    public Object getABTestParamValue() {
        return null;
    }
}
