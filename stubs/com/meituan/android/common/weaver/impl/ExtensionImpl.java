// Stands in for the page-speed monitor SDK's extension: remembers where the latest page's first frame started.
package com.meituan.android.common.weaver.impl;

import com.meituan.android.common.weaver.interfaces.ffp.FFPStartEvent;
import com.meituan.android.common.weaver.interfaces.ffp.IExtension;

public class ExtensionImpl implements IExtension {
    public volatile FFPStartEvent lastStart;
    public volatile long lastStartMs;

    @Override
    public final void ffpStart(FFPStartEvent event) {
        lastStart = event;
        if (event != null) {
            lastStartMs = event.startTime;
        }
    }

    @Override
    public final void ffpStart(long startMs) {
        lastStartMs = startMs;
    }
}
