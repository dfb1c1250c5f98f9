/*
 * Holds one push subscription: a key, a request id that starts at 0, retry and persistence flags,
 * and a callback that gets data or errors for that key.
 */
package com.dianping.sharkpush;

import dianping.com.nvlinker.stub.ISharkPushReceiver;

public class SharkPushRequest {

    public String pushKey;
    public int requestId;
    public PushCallback callback;
    public boolean retryable;
    public boolean persistent;

    public SharkPushRequest(String pushKey, boolean retryable, boolean persistent, PushCallback callback) {
        this.pushKey = pushKey;
        this.requestId = 0;
        this.callback = callback;
        this.retryable = retryable;
        this.persistent = persistent;
    }

    /**
     * Requests match only with the same callback object, an equal key and the same id; a request
     * with a null pushKey never equals anything, not even itself.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj != null && obj instanceof SharkPushRequest) {
            SharkPushRequest result = (SharkPushRequest) obj;
            return this.callback == result.callback && this.pushKey != null && this.pushKey.equals(result.pushKey) && this.requestId == result.requestId;
        }
        return false;
    }

    public interface PushCallback extends ISharkPushReceiver {

        @Override
        void onReceive(String key, byte[] data);

        @Override
        void onError(String key, int code, String message);
    }
}
