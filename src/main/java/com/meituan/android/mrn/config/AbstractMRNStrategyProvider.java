/*
 * Default IMRNStrategyProvider in which resource getters return -1 and every service, listener,
 * interceptor and view getter returns null. Only the loading-view provider is built. Error image,
 * theme, toolbar colour, loading-view provider and pull-refresh view are final, so subclasses
 * cannot change them. The request interceptor, city control, AB strategy, raw-call factory,
 * MApiService and both analyze-params listeners remain open to override.
 */
package com.meituan.android.mrn.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.MApiService;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.component.mrnwebview.OnAppendAnalyzeParamsListener;
import com.meituan.android.mrn.component.pullrefresh.PullRefreshViewGroup;
import com.meituan.android.mrn.config.city.ICityControl;
import com.meituan.android.mrn.module.MRNRequestInterceptor;
import com.sankuai.meituan.android.knb.listener.OnAnalyzeParamsListener;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class AbstractMRNStrategyProvider implements IMRNStrategyProvider {

    @Override
    public final int getErrorImageSource() {
        return -1;
    }

    @Override
    public final int getTheme() {
        return -1;
    }

    @Override
    public final int getToolBarColor() {
        return -1;
    }

    @NonNull
    @Override
    public final IMRNLoadingViewProvider getMRNLoadingViewProvider() {
        // A new provider using the common loading layout is created on every call, so callers
        // never share one instance or its destroy lifecycle.
        return new MRNLoadingViewProviderImp(R.layout.mrn_common_loading_layout);
    }

    @Override
    public MRNRequestInterceptor getRequestInterceptor(String bundleName) {
        return null;
    }

    @Override
    public final PullRefreshViewGroup getPullRefreshViewGroup(Context context) {
        return null;
    }

    @Override
    public ICityControl getCityControl(Context context) {
        return null;
    }

    @Override
    public String getABStrategy(String abKey) {
        return null;
    }

    @Override
    public RawCall.Factory getRawCallFactory(Context context) {
        return null;
    }

    @Override
    public MApiService getMApiService(Context context) {
        return null;
    }

    @Override
    public OnAnalyzeParamsListener getAnalyzeParamsListener() {
        return null;
    }

    @Override
    public OnAppendAnalyzeParamsListener getAppendAnalyzeParamsListener() {
        return null;
    }
}
