// Stands in for the page-speed monitor SDK's callback of pages that want their first-frame result.
package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;

import com.meituan.android.common.weaver.interfaces.WeaverEvent;

import java.util.Map;

public interface SchemePageCallback {
    void onFFPEnd(Activity activity, WeaverEvent event);

    void onFFPEnd(Activity activity, Map<String, Object> tags, Map<String, Object> extra);
}
