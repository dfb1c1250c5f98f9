/*
 * Each license getter requires the public engine field to be non-null and otherwise throws, then
 * returns an empty string.
 */
package com.sankuai.meituan.mtlive.core;

import java.util.Objects;

class MTLiveEngineEx$2 implements ILiveLicenseProvider {
    public MTLiveEngineEx engine;

    @Override
    public final String getLicenseUrl() {
        Objects.requireNonNull(engine);
        return "";
    }

    @Override
    public final String getLicenseKey() {
        Objects.requireNonNull(engine);
        return "";
    }
}
