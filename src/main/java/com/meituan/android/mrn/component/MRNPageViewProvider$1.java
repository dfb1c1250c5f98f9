package com.meituan.android.mrn.component;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.component.pageview.IMRNPageViewCallback;
import com.meituan.android.mrn.component.pageview.MRNPageViewStatus;
import com.meituan.android.mrn.event.MRNContainerLifecycle;
import com.meituan.android.mrn.event.MRNContainerLifecycleParams;
import com.meituan.android.mrn.event.listeners.IMRNContainerLifecycleObserver;

/**
 * Forwards only load success and load failure for one page to its callback; the code passed is
 * always 0.
 */
class MRNPageViewProvider$1 implements IMRNContainerLifecycleObserver {
    @Override
    public final void onEvent(MRNContainerLifecycle mrnContainerLifecycle, MRNContainerLifecycleParams mrnContainerLifecycleParams) {
        // The params are dereferenced before any check, so a null params argument throws here.
        FLog.i("MRNPageView", "MRNContainerLifecycle " + mrnContainerLifecycle + " " + pageId + " " + mrnContainerLifecycleParams.sceneId);
        // Events for other scenes are ignored, and so is every event when the callback is null.
        if (callback != null && mrnContainerLifecycleParams.sceneId == pageId) {
            if (mrnContainerLifecycle == MRNContainerLifecycle.ON_PAGE_LOAD_SUCCESS) {
                callback.onStatusChanged(MRNPageViewStatus.STATUS_LOAD_SUCCESS, 0, null);
            } else if (mrnContainerLifecycle == MRNContainerLifecycle.ON_PAGE_LOAD_FAILED) {
                callback.onStatusChanged(MRNPageViewStatus.STATUS_LOAD_FAIL, 0, "failed");
            }
        }
    }

    public final IMRNPageViewCallback callback;
    public final int pageId;

    public MRNPageViewProvider$1(int pageId, IMRNPageViewCallback callback) {
        this.pageId = pageId;
        this.callback = callback;
    }

}
