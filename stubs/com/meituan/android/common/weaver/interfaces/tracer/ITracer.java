// Stands in for the page-speed monitor SDK's tracer interface.
package com.meituan.android.common.weaver.interfaces.tracer;

import androidx.annotation.NonNull;

import java.util.Map;

public interface ITracer {
    void beginSection(@NonNull String sectionName);

    void endSection();

    void endSection(@NonNull Map<String, Object> extra);

    void asyncBeginSection(@NonNull String sectionName);

    void asyncEndSection(@NonNull String sectionName);

    void traceInstant(@NonNull String sectionName);

    void setCounter(@NonNull String key, long value);
}
