// Stands in for the Pike SDK's send/subscribe result callback.
package com.dianping.sdk.pike;

public interface CommonCallback {
    void onSuccess(String result);

    void onFailed(int errorCode, String message);
}
