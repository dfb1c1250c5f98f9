// Stands in for the pay base's request entry (paybase.retrofit.BaseRetrofit): a module names its Retrofit
// and decides which request errors it handles itself.
package com.meituan.android.paybase.retrofit;

import androidx.annotation.NonNull;

import com.sankuai.meituan.retrofit2.Retrofit;

public abstract class BaseRetrofit {
    public abstract Retrofit getRetrofit();

    public abstract boolean isExceptionHandled(@NonNull IRequestCallback callback, Exception e);
}
