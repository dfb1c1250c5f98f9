// Stands in for the page-speed monitor SDK's first-frame end of an activity, as its listeners get it.
package com.meituan.android.common.weaver.impl.listener;

import android.app.Activity;

import com.meituan.android.common.weaver.impl.natives.NativeFFPEvent;

import java.util.Map;

public class RenderEndEvent {
    public final Activity activity;
    public final long timestamp;
    public final Map<String, Object> extras;

    public RenderEndEvent(Activity activity, NativeFFPEvent event) {
        this.activity = activity;
        this.timestamp = event.timestamp;
        this.extras = event.extras;
    }
}
