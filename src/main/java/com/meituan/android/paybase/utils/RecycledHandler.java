/*
 * Hands out one Handler per owner object, kept in a WeakHashMap so that an entry goes away once
 * its owner is no longer strongly reachable. A null owner gets the shared disabledHandler, which
 * neither queues nor dispatches.
 */
package com.meituan.android.paybase.utils;

import android.os.Handler;
import android.os.Message;

import java.util.WeakHashMap;

public class RecycledHandler extends Handler {

    public static final WeakHashMap handlersByOwner = new WeakHashMap<>();
    public static final RecycledHandler disabledHandler = new ErrorRecycledHandler();

    public static RecycledHandler forOwner(Object owner) {
        RecycledHandler handler = (RecycledHandler) handlersByOwner.get(owner);
        if (owner == null) {
            return disabledHandler;
        } else {
            if (handler == null) {
                // Created with no Looper argument, so it binds to the Looper of the thread that
                // first asks for this owner.
                handler = new RecycledHandler();
                handlersByOwner.put(owner, handler);
            }

            return handler;
        }
    }

    /**
     * A disabled Handler, returned for a null owner. {@link #dispatchMessage(Message)} does nothing and
     * {@link #sendMessageAtTime(Message, long)} sends nothing.
     */
    public static class ErrorRecycledHandler extends RecycledHandler {

        @Override
        public final void dispatchMessage(Message msg) {
        }

        @Override
        public final boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            // Returning false tells the sender that the message was not queued.
            return false;
        }
    }

}
