/*
 * Adapts retrofit's Callback into two outcomes: onSuccess for status 200, 204, 205 or 206, and
 * onError for everything else. HTTP errors report a ServiceException built from the status code
 * and the whole error body, and transport failures report a ClientException. In each case the
 * other argument is null.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.utils.FileUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.io.ByteArrayOutputStream;

/**
 * Handles a server's response.
 *
 * */
public abstract class MssBaseResponse<T> implements Callback<T> {
    public abstract void onSuccess(Response<T> response);
    public abstract void onError(ClientException clientException, ServiceException serviceException);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        // Other 2xx codes, such as 201, take the error path.
        if (response.code() == 200 || response.code() == 204 || response.code() == 205 || response.code() == 206) {
            onSuccess(response);
        } else {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            FileUtils.copyStream(response.errorBody().source(), bos, 0L);
            onError(null, new ServiceException(response.code(), bos.toByteArray()));
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable throwable) {
        onError(new ClientException(throwable), null);
    }
}
