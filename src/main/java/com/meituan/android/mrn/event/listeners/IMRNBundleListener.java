/*
 * Declares the bundle-fetched callback plus one shared descriptor, didFetchEvent, whose
 * handleEvent passes a DidFetchEventObject to the listener's onBundleDidFetch.
 * IMRNBundleListenerEvent fixes the group name MRNBundleListener, which links the descriptor to
 * listeners registered under that group.
 */
package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.event.MRNEvent;
import com.meituan.android.mrn.event.MRNEventObject;

public interface IMRNBundleListener {
    void onBundleDidFetch(IMRNBundleListener.DidFetchEventObject object);

    /**
     * Keeps MRNEvent's default, so didFetchEvent refuses synchronous receipt.
     */
    static abstract class IMRNBundleListenerEvent<O> extends MRNEvent<IMRNBundleListener, O> {
        @Override
        public final String getEventGroup() {
            return "MRNBundleListener";
        }
    }

    public static class EventObject extends MRNEventObject {

    }

    public static class DidFetchEventObject extends EventObject {
    }

    public static IMRNBundleListenerEvent<IMRNBundleListener.DidFetchEventObject> didFetchEvent = new IMRNBundleListenerEvent<IMRNBundleListener.DidFetchEventObject>() {
        @Override
        public final void handleEvent(String identity, IMRNBundleListener listener,
                IMRNBundleListener.DidFetchEventObject eventObject) {
            listener.onBundleDidFetch(eventObject);
        }
    };
}
