/*
 * Bridges androidx lifecycle events to a LifecycleObserver that works with a TransferActivity.
 * Once registered with a Lifecycle, each event reaching onStateChanged becomes the observer's
 * matching callback. The stored activity is always passed, never the event's source, and the
 * Bundle given at construction goes to onCreate.
 */
package com.sankuai.waimai.foundation.core.base.activity.transfer.lifecycle;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.sankuai.waimai.foundation.core.base.activity.transfer.TransferActivity;

@SuppressLint("RestrictedApi")
public class LifecycleDispatcher implements GenericLifecycleObserver {
    public TransferActivity activity;
    public final LifecycleObserver observer;

    /**
     * Captured once at construction and handed to onCreate unchanged; may be null.
     */
    public Bundle savedState;

    public LifecycleDispatcher(TransferActivity context, LifecycleObserver observer, @Nullable Bundle savedInstanceState) {
        this.activity = context;
        this.observer = observer;
        this.savedState = savedInstanceState;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                observer.onCreate(activity, savedState);
                break;
            case ON_START:
                observer.onStart(activity);
                break;
            case ON_RESUME:
                observer.onResume(activity);
                break;
            case ON_PAUSE:
                observer.onPause(activity);
                break;
            case ON_STOP:
                observer.onStop(activity);
                break;
            case ON_DESTROY:
                observer.onDestroy(activity);
                break;
            // ON_ANY and any other event are ignored, and the observer's other callbacks, such as
            // onSaveInstanceState or onNewIntent, are never called from here.
            default:
                break;
        }
    }
}
