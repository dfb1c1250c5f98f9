// Stand-in for MRN's per-bundle API client: keeps its base url and interceptors.
package com.meituan.android.mrn.network;

import android.content.Context;

import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.List;

public class MRNApiRetrofit {
    public final Context context;
    public final String baseUrl;
    public final List<Interceptor> interceptors;

    public MRNApiRetrofit(Context context, String baseUrl, List<Interceptor> interceptors) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.interceptors = interceptors;
    }
}
