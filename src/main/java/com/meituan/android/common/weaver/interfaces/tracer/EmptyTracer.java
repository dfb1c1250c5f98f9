/*
 * Implements ITracer with every method an empty final body, so sections, async sections, instants
 * and counters passed to it are discarded and nothing is recorded.
 */
package com.meituan.android.common.weaver.interfaces.tracer;

import androidx.annotation.NonNull;

import java.util.Map;

public class EmptyTracer implements ITracer {
    /**
     * Begin and end calls are not paired or checked here, so unmatched calls are harmless.
     */
    @Override
    public final void beginSection(@NonNull String sectionName) {
        // no-op
    }

    @Override
    public final void endSection() {
        // no-op
    }

    @Override
    public final void endSection(@NonNull final Map<String, Object> extra) {
        // no-op
    }

    @Override
    public final void asyncBeginSection(@NonNull String sectionName) {
        // no-op
    }

    @Override
    public final void asyncEndSection(@NonNull String sectionName) {
        // no-op
    }

    @Override
    public final void traceInstant(@NonNull String sectionName) {
        // no-op
    }

    @Override
    public final void setCounter(@NonNull String key, long value) {
        // no-op
    }
}
