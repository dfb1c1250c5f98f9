/*
 * Narrows IRequestCallback so that failures always arrive as a non-null ErrorResult, while success
 * carries the requested data.
 */
package com.meituan.android.mtc.callback;

import androidx.annotation.NonNull;

public interface IGetDataCallback<Data> extends IRequestCallback<Data, ErrorResult> {

    @Override
    void onSuccess(Data data);

    void onError(@NonNull ErrorResult result);
}
