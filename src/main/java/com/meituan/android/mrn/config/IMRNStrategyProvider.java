/*
 * Host-app hooks for customising containers: error image, theme and toolbar resources, loading
 * views, per-bundle request interception, pull-to-refresh, city control, AB strategy lookup,
 * raw-call and MApiService sources, and analyze-params listeners. AbstractMRNStrategyProvider
 * supplies defaults for all of them. CityProvider consults getCityControl only when
 * MRNStrategyManager holds no city control of its own.
 */
package com.meituan.android.mrn.config;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.dianping.dataservice.mapi.MApiService;
import com.meituan.android.mrn.component.mrnwebview.OnAppendAnalyzeParamsListener;
import com.meituan.android.mrn.component.pullrefresh.PullRefreshViewGroup;
import com.meituan.android.mrn.config.city.ICityControl;
import com.meituan.android.mrn.module.MRNRequestInterceptor;
import com.sankuai.meituan.android.knb.listener.OnAnalyzeParamsListener;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public interface IMRNStrategyProvider {

    /**
     * 加载失败时的图片,不设置将会使用默认的图片
     */
    @DrawableRes
    int getErrorImageSource();

    /**
     * 主题,不设置将会使用默认的主题
     */
    @StyleRes
    int getTheme();

    /**
     * 标题的背景
     */
    @DrawableRes
    int getToolBarColor();

    /**
     * 控制loading视图
     */
    @NonNull
    IMRNLoadingViewProvider getMRNLoadingViewProvider();

    /**
     * 请求拦截器，用于向Request或passProps里面增加信息
     */
    MRNRequestInterceptor getRequestInterceptor(String bundleName);

    /**
     * 下拉刷新视图
     */
    PullRefreshViewGroup getPullRefreshViewGroup(Context context);

    /**
     * 城市控制
     */
    ICityControl getCityControl(Context context);

    /**
     * ABStrategy
     */
    String getABStrategy(String abKey);

    /**
     * 获取RawCall工厂
     */
    RawCall.Factory getRawCallFactory(Context context);

    /**
     * 获取外部注册的MApiService
     */
    MApiService getMApiService(Context context);

    /**
     * Sits beside the append-params listener below; the abstract default returns null for both.
     */
    @Deprecated
    OnAnalyzeParamsListener getAnalyzeParamsListener();

    /**
     * Returns null in AbstractMRNStrategyProvider, so no append listener exists unless a subclass
     * supplies one.
     */
    OnAppendAnalyzeParamsListener getAppendAnalyzeParamsListener();
}
