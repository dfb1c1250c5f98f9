/*
 * Declares the appear, disappear and release callbacks of an RN container and one shared
 * descriptor per callback, each passing its own event object subtype to the matching method under
 * the group name RNContainerListener. All three descriptors override RNEvent's default so they may
 * also be received synchronously. LifecycleEventListenerAdapter maps them onto React host resume,
 * pause and destroy.
 */
package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.event.RNEvent;
import com.meituan.android.mrn.event.RNEventObject;

public interface IRNContainerListener {

    void onContainerWillRelease(WillReleaseEventObject object);

    void onContainerDidAppear(DidAppearEventObject object);

    void onContainerWillDisappear(WillDisappearEventObject object);

    static abstract class IRNContainerListenerEvent<O> extends RNEvent<IRNContainerListener, O> {
        @Override
        public final String getEventGroup() {
            return "RNContainerListener";
        }
    }

    public static class EventObject extends RNEventObject {

    }

    /**
     * The empty subclasses give each callback and descriptor a distinct parameter type.
     */
    public static class DidAppearEventObject extends EventObject {
    }

    public static class WillDisappearEventObject extends EventObject {
    }

    public static class WillReleaseEventObject extends EventObject {
    }

    public static IRNContainerListenerEvent<IRNContainerListener.DidAppearEventObject> didAppearEvent = new IRNContainerListenerEvent<IRNContainerListener.DidAppearEventObject>() {
        @Override
        public final void handleEvent(String identity, IRNContainerListener listener,
                IRNContainerListener.DidAppearEventObject eventObject) {
            listener.onContainerDidAppear(eventObject);
        }

        // Overrides RNEvent's refusal so the appear event can be received synchronously.
        @Override
        public final boolean allowToReceiveSynchronously(String identity, Object listener, Object object) {
            return true;
        }
    };

    public static IRNContainerListenerEvent<WillDisappearEventObject> willDisappearEvent = new IRNContainerListenerEvent<WillDisappearEventObject>() {
        @Override
        public final void handleEvent(String identity, IRNContainerListener listener,
                WillDisappearEventObject eventObject) {
            listener.onContainerWillDisappear(eventObject);
        }

        // Same override for disappear, allowing synchronous receipt.
        @Override
        public final boolean allowToReceiveSynchronously(String identity, Object listener, Object object) {
            return true;
        }
    };

    public static IRNContainerListenerEvent<WillReleaseEventObject> willReleaseEvent = new IRNContainerListenerEvent<WillReleaseEventObject>() {
        @Override
        public final void handleEvent(String identity, IRNContainerListener listener,
                WillReleaseEventObject eventObject) {
            listener.onContainerWillRelease(eventObject);
        }

        // Same override for release; the adapter's wrapper unregisters itself inside the release
        // callback.
        @Override
        public final boolean allowToReceiveSynchronously(String identity, Object listener, Object object) {
            return true;
        }
    };
}
