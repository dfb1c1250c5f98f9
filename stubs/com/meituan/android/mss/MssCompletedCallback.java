// Stand-in for the MSS object-storage SDK's completion callback: success with a result, or failure with an error.
package com.meituan.android.mss;

public interface MssCompletedCallback<T, U> {
    void onSuccess(T result);

    void onFailure(U error);
}
