/*
 * Base for container listeners in the MRNContainerListener group. Subclasses may override the
 * will-create and will-release callbacks, which do nothing by default. The appear and disappear
 * callbacks are final and empty.
 */
package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.event.MRNListener;

public abstract class MRNContainerListener extends MRNListener implements IMRNContainerListener {

    @Override
    public final String getEventGroup() {
        return "MRNContainerListener";
    }

    @Override
    public void onContainerWillCreate(WillCreateEventObject eventObject) {
        // no implementation as default
    }

    @Override
    public void onContainerWillRelease(WillReleaseEventObject object) {
        // no implementation as default
    }

    @Override
    public final void onContainerDidAppear(DidAppearEventObject eventObject) {
        // no implementation
    }

    @Override
    public final void onContainerWillDisappear(WillDisappearEventObject eventObject) {
        // no implementation
    }
}
