// Stand-in for yoda's request callback: the answer of a verification request, or its error.
package com.meituan.android.yoda.interfaces;

import com.meituan.android.yoda.retrofit.Error;

public interface IRequestListener<T> {
    void onSuccess(String requestCode, T result);

    void onError(String requestCode, Error error);
}
