/*
 * Passes extra-data updates for a view on to a wrapped queue. A call on the UI thread instead
 * applies the data straight to the view, using the views and managers held by the wrapped queue's
 * hierarchy manager. Each call first records its data in the caller's holder array.
 */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.UiThreadUtil;

import java.util.Objects;

public class GetExtraDataOperationQueue extends MListUIViewOperationQueue {
    /**
     * When non-null, slot 0 is overwritten on every call, even with null data, so the array needs
     * at least one element.
     */
    public Object[] extraDataHolder;
    public final MListUIViewOperationQueue wrappedQueue;


    public GetExtraDataOperationQueue(MListUIViewOperationQueue queue, Object[] extraDataHolder) {
        super(queue);

        this.extraDataHolder = extraDataHolder;
        wrappedQueue = queue;
    }


    @Override
    public final void t(int reactTag, Object extraData) {
        if (extraDataHolder != null) {
            extraDataHolder[0] = extraData;
        }
        // Null data is only recorded, never applied or forwarded.
        if (extraData == null)
            return;
        // On the UI thread the extra data is applied right away, otherwise it is enqueued
        if (UiThreadUtil.isOnUiThread()) {
            MListNativeViewHierarchyManager delegate = wrappedQueue.nativeViewHierarchyManager;
            Objects.requireNonNull(delegate);
            UiThreadUtil.assertOnUiThread();

            int tag = reactTag;
            Object data = extraData;

            try {
                // Only that manager's local arrays are checked here, so a tag known solely to its
                // own delegate is skipped without calling updateExtraData.
                if (delegate.viewManagers.get(tag) == null) {
                    return;
                }

                ViewManager viewManager = delegate.B(tag);
                if (delegate.views.get(tag) == null) {
                    return;
                }

                View view = delegate.A(tag);
                if (viewManager != null && view != null) {
                    viewManager.updateExtraData(view, data);
                }
            } catch(Throwable t) {
                FLog.d("[NativeViewHierarchyManager@updateViewExtraData]", null, t);
            }
        } else {
            wrappedQueue.t(reactTag, extraData);
        }
    }
}
