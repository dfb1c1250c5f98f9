// Stands in for the eID reader SDK's read listener (com.veltefen.idocr.sdk.listener.OnGetResultListener).
package com.veltefen.idocr.sdk.listener;

import com.veltefen.idocr.sdk.bean.VeltefenResult;

public abstract class OnGetResultListener {
    public void onStart() {
    }

    public void onApdu() {
    }

    public void onCardState(int cardState) {
    }

    public abstract void onSuccess(VeltefenResult result);

    public abstract void onFailed(int code, String errCode, String message);
}
