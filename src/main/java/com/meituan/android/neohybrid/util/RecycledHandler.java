/*
 * A Handler on the main looper that stamps itself as the obj of any message sent without one, so
 * its queued messages and posted Runnables can later be removed by that token. The factory
 * registers the handler as an observer of the NeoCompat's lifecycle, and on destroy it unregisters
 * itself and clears every message it tagged. A handler created without a NeoCompat is not
 * registered, and nothing clears its queue automatically.
 */
package com.meituan.android.neohybrid.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.meituan.android.neohybrid.core.NeoCompat;

public class RecycledHandler extends Handler implements LifecycleObserver {

    public static RecycledHandler create(NeoCompat neoCompat) {
        if (neoCompat == null) {
            return new RecycledHandler();
        }
        RecycledHandler handler = new RecycledHandler();
        neoCompat.getLifecycle().addObserver(handler);
        return handler;
    }

    private RecycledHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public final boolean sendMessageAtTime(final Message msg, final long uptimeMillis) {
        // Posted Runnables also pass through here with a null obj, so they get tagged too.
        // Messages that already carry their own obj keep it and are not removed on destroy.
        if (msg.obj == null) {
            msg.obj = this;
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy(LifecycleOwner owner) {
        // Unregisters first so no further lifecycle events reach this handler, then drops every
        // queued message and Runnable whose obj is this handler.
        owner.getLifecycle().removeObserver(RecycledHandler.this);
        this.removeCallbacksAndMessages(RecycledHandler.this);
    }

}
