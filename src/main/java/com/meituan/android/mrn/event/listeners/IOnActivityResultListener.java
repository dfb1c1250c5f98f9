/*
 * Routes activity results to MRN listeners: activityResultEvent is the shared descriptor whose
 * handleEvent passes an OnActivityResultEventObject to onActivityResult, under the group name
 * MRNOnActivityResultListener. It does not override MRNEvent's default, so it refuses synchronous
 * receipt and is received only asynchronously.
 */
package com.meituan.android.mrn.event.listeners;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.mrn.event.MRNEvent;
import com.meituan.android.mrn.event.MRNEventObject;

import java.lang.ref.WeakReference;

public interface IOnActivityResultListener {
    void onActivityResult(IOnActivityResultListener.OnActivityResultEventObject object);

    static abstract class IOnActivityResultListenerEvent<O> extends MRNEvent<IOnActivityResultListener, O> {
        @Override
        public final String getEventGroup() {
            return "MRNOnActivityResultListener";
        }
    }

    /**
     * Empty base under MRNEventObject, giving this interface's event objects a common type.
     */
    public static class EventObject extends MRNEventObject {

    }

    public static class OnActivityResultEventObject extends EventObject {
        /**
         * Held weakly so an event waiting to be handled doesn't keep the activity in memory.
         */
        public WeakReference<Activity> activity;
        public int requestCode;
        public int resultCode;
        public Intent data;
    }

    public static IOnActivityResultListener.IOnActivityResultListenerEvent<IOnActivityResultListener.OnActivityResultEventObject> activityResultEvent = new IOnActivityResultListener.IOnActivityResultListenerEvent<IOnActivityResultListener.OnActivityResultEventObject>() {

        @Override
        public final void handleEvent(String identity, IOnActivityResultListener listener,
                IOnActivityResultListener.OnActivityResultEventObject eventObject) {
            listener.onActivityResult(eventObject);
        }
    };
}
