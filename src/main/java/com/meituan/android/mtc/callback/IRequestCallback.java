/*
 * Generic two-outcome callback: onSuccess receives the success value of type S, and onError
 * receives a non-null error value of type E.
 */
package com.meituan.android.mtc.callback;

import androidx.annotation.NonNull;

public interface IRequestCallback<S, E> extends ICallback {

    void onSuccess(S successResult);

    /**
     * 描述: 调用失败时会回调
     */
    void onError(@NonNull E errorResult);
}
