/*
 * Implemented by fragments that accept a finish handler; MRNPageView installs one on each such
 * fragment.
 */
package com.meituan.android.mrn.component.pageview;

import com.sankuai.meituan.android.knb.listener.OnFinishHandler;

public interface FinishHandlerProvider {
    void setOnFinishHandler(OnFinishHandler handler);
}
