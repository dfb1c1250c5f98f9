/*
 * Bundle listener base bound to the MRNBundleListener group; its onBundleDidFetch is final and
 * does nothing.
 */
package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.event.MRNListener;

public abstract class MRNBundleListener extends MRNListener implements IMRNBundleListener {
    @Override
    public final String getEventGroup() {
        return "MRNBundleListener";
    }

    @Override
    public final void onBundleDidFetch(DidFetchEventObject object) {
        // no implementation
    }
}
