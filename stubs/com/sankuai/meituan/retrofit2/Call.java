// Stand-in for the retrofit2 fork's call: one request, run once synchronously or queued.
package com.sankuai.meituan.retrofit2;

import java.io.IOException;

public interface Call<T> extends Cloneable {
    Response<T> execute() throws IOException;

    void enqueue(Callback<T> callback);

    boolean isExecuted();

    void cancel();

    boolean isCanceled();

    Call<T> clone();

    Request request();
}
