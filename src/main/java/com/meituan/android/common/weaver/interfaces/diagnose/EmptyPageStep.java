/*
 * No-op PageStep returned by Weaver.getPageStep when no factory is set. Every recording method
 * ignores its input. level and args return this, so chained calls such as
 * level(x).args(m).begin(name) still work and do nothing.
 */
package com.meituan.android.common.weaver.interfaces.diagnose;

import java.util.Map;

public final class EmptyPageStep implements PageStep {

    @Override
    public final void begin(String stepName) {

    }

    @Override
    public final void end(String stepName) {

    }

    @Override
    public final void asyncBegin(String stepName) {

    }

    @Override
    public final void asyncEnd(String stepName) {

    }

    @Override
    public final void instant(String stepName) {

    }

    @Override
    public final void duration(String stepName, long absoluteTime) {

    }

    @Override
    public final void duration(String stepName, long beginTime, long endTime) {

    }

    @Override
    public final PageStep level(PageStepLevel level) {
        return this;
    }

    @Override
    public final PageStep args(Map<String, Object> data) {
        return this;
    }
}
