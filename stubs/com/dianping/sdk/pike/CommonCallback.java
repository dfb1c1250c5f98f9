// Stands in for Pike's request callback.
package com.dianping.sdk.pike;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(int errCode, String errMessage);
}
