/*
 * Lazily creates one shared instance with double-checked locking on a volatile field. Also defines
 * a registration callback with success and failure paths and two Rx Action1 handlers, one for
 * responses and one that drops every Throwable.
 */
package com.dianping.nvnetwork;

import rx.functions.Action1;

public class NVAppMockManager {
    public static volatile NVAppMockManager instance;

    public static NVAppMockManager getInstance() {
        if (instance == null) {
            synchronized (NVAppMockManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new NVAppMockManager();
                }
            }
        }
        return instance;
    }

    public interface RegisterCallback {
        void failed(String message);

        void success();
    }

    static class ResponseAction implements Action1<Response> {
        ResponseAction() {
        }

        @Override
        public final void call(Response response) {
            throw null;
        }
    }

    static class IgnoreErrorAction implements Action1<Throwable> {
        IgnoreErrorAction() {
        }

        @Override
        public final void call(Throwable th) {
        }
    }
}
