// Stand-in for the retrofit2 fork's debug mock-server interceptor: the maker's mock server is not here, so requests pass unchanged.
package com.sankuai.meituan.retrofit2.mock;

import android.content.Context;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class MockInterceptor implements Interceptor {
    public interface UUIDListener {
        String getUUID();
    }

    public final Context context;
    public final UUIDListener listener;

    public MockInterceptor(Context context, UUIDListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
