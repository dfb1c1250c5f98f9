/*
 * Bridges React's LifecycleEventListener to the RN container events. bindLifecycleListener gets
 * the root of the themed context, registers a wrapper with RNEventEmitter under that root's
 * RNContainerListener group, then calls onHostResume at once. From then on, appear maps to
 * onHostResume, disappear to onHostPause and release to onHostDestroy, and on release the wrapper
 * unregisters itself before notifying.
 */
package com.meituan.android.mrn.event.listeners;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.uimanager.ReactRoot;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ThemedReactContextRoot;
import com.meituan.android.mrn.event.RNEventEmitter;
import com.meituan.android.mrn.utils.event.IEvent;
import com.meituan.android.mrn.utils.event.ISyncReceiveConfig;

import java.util.Collection;

public class LifecycleEventListenerAdapter {

    /*************** 将LifecycleEventListener类型的事件适配到我们的体系之内 ********************/
    public static void bindLifecycleListener(ThemedReactContext reactContext, LifecycleEventListener listener) {
        // A null context or a null root binds nothing and skips the initial onHostResume.
        if (reactContext == null) {
            return;
        }
        ReactRoot root = ThemedReactContextRoot.a(reactContext);
        if (root == null) {
            return;
        }

        // The group name combines the root view tag with the container group; the wrapper rebuilds
        // the same name from eventObject.rootViewTag when it unregisters.
        String groupName = RNEventEmitter.getGroupName(root.getRootViewTag(), "RNContainerListener");
        RNEventEmitter.instance.addListener(groupName,
                new LifecycleEventListenerWrapper(listener));

        // Resumed right at binding, before any container event reaches the wrapper.
        listener.onHostResume();
    }


    public static class LifecycleEventListenerWrapper implements IRNContainerListener, ISyncReceiveConfig {

        public LifecycleEventListener listener;

        public LifecycleEventListenerWrapper(LifecycleEventListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onContainerDidAppear(DidAppearEventObject eventObject) {
            if (listener == null) {
                return;
            }
            listener.onHostResume();
        }

        @Override
        public final void onContainerWillDisappear(WillDisappearEventObject eventObject) {
            if (listener == null) {
                return;
            }
            listener.onHostPause();
        }

        @Override
        public final void onContainerWillRelease(WillReleaseEventObject eventObject) {
            // Removal comes before the null check, so a wrapper with no listener still leaves the
            // emitter; eventObject must be non-null here.
            String groupName = RNEventEmitter.getGroupName(eventObject.rootViewTag, "RNContainerListener");
            RNEventEmitter.instance.removeListener(groupName, this);

            if (listener == null) {
                return;
            }
            listener.onHostDestroy();
        }

        @Override
        public final Collection<IEvent> getSyncEvents() {
            return null;
        }
    }

    /*************** 将LifecycleEventListener类型的事件适配到我们的体系之内 end ********************/
}
