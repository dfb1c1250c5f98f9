/*
 * Builds the Retrofit client for business calls and exposes its generated Apis proxy. The
 * constructor turns off NVGlobal debug and background modes, then sets a fixed base URL, Gson
 * conversion and an RxJava adapter on the io scheduler. It attaches the interceptor chain before
 * calling create, and getInstance builds the service lazily from the application context.
 */
package com.meituan.longcat.android.net.services;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.MtRetrofitInterceptor;
import com.meituan.longcat.android.MainApplication;
import com.meituan.longcat.android.net.apis.Apis;
import com.meituan.longcat.android.net.callfactory.CallFactoryUtil;
import com.meituan.longcat.android.net.interceptor.ApiExceptionInterceptor;
import com.meituan.longcat.android.net.interceptor.CommonParamInterceptor;
import com.meituan.longcat.android.net.interceptor.ResponseInterceptorGroup;
import com.meituan.longcat.android.utils.EnvUtils;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.Objects;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class BusinessApiService {
    public static BusinessApiService instance;
    public final Apis apis;

    public BusinessApiService(Context context) {
        NVGlobal.setDebug(false);
        NVGlobal.setBackgroundMode(false);

        Retrofit.Builder builder = new Retrofit.Builder();
        // Only checks that EnvUtils returns an instance. A null result throws NullPointerException
        // here, before any client is built.
        Objects.requireNonNull(EnvUtils.getInstance());
        builder = builder
                .baseUrl("https://agi.example")
                .callFactory(CallFactoryUtil.createCallFactory(context))
                .addConverterFactory(GsonConverterFactory.create());
        Scheduler scheduler = Schedulers.io();
        Objects.requireNonNull(scheduler, "scheduler == null");
        builder = builder.addCallAdapterFactory(new RxJavaCallAdapterFactory(scheduler));

        // 添加拦截器组
        ArrayList interceptors = new ArrayList<>();
        interceptors.add(new CommonParamInterceptor(context));
        interceptors.add(new MtRetrofitInterceptor(context));
        ResponseInterceptorGroup responseInterceptorGroup = new ResponseInterceptorGroup();
        responseInterceptorGroup.interceptors.add(new ApiExceptionInterceptor());
        interceptors.add(responseInterceptorGroup);

        Retrofit retrofit = builder.addInterceptors(interceptors).build();
        apis = retrofit.create(Apis.class);
    }

    @NonNull
    public static BusinessApiService getInstance() {
        // Builds a new service only when instance is null. Because the field is public, anything
        // assigned to it directly is returned instead.
        if (instance == null) {
            instance = new BusinessApiService(MainApplication.getAppContext());
        }
        return instance;
    }

}
