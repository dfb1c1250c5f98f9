// Stands in for the pay base's request encryption for the pay server (its protocol is the maker's): passes the
// request on unchanged.
package com.meituan.android.paybase.encrypt;

import android.content.Context;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class EncryptInterceptor implements Interceptor {
    public interface UuidProvider {
        String getUuid();
    }

    public final Context context;
    public final UuidProvider uuidProvider;

    public EncryptInterceptor(Context context, UuidProvider uuidProvider) {
        this.context = context;
        this.uuidProvider = uuidProvider;
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
