/*
 * Fallback strategy provider, chosen by MRNStrategyProvider when no other is loaded. It lazily
 * builds shared services and caches them in static fields, each under a class lock: an MApi
 * service provider, a raw call factory backed by OkHttp, and a city control. The analytics
 * listeners, request interceptor and AB strategy lookups return null or an empty string.
 */
package com.meituan.android.mrn.config;

import android.content.Context;

import com.dianping.dataservice.mapi.MApiService;
import com.meituan.android.mrn.component.mrnwebview.OnAppendAnalyzeParamsListener;
import com.meituan.android.mrn.config.city.CityData;
import com.meituan.android.mrn.config.city.ICityControl;
import com.meituan.android.mrn.engine.MApiServiceProviderImpl;
import com.meituan.android.mrn.module.MRNRequestInterceptor;
import com.sankuai.meituan.android.knb.listener.OnAnalyzeParamsListener;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;

public class MRNStrategyProviderImpl extends AbstractMRNStrategyProvider {

    /**
     * Assigned by MRNStrategyProvider's fallback path, not by this class.
     */
    public static volatile MRNStrategyProviderImpl instance;
    public static ICityControl cityControl;
    public static OkHttp3CallFactory callFactory;

    @Override
    public final MApiService getMApiService(Context context) {
        MApiServiceProviderImpl provider;
        // Creates the provider singleton under its class lock, then calls get outside the lock, so
        // building the service for a context does not block other callers.
        synchronized (MApiServiceProviderImpl.class) {
            if (MApiServiceProviderImpl.instance == null) {
                MApiServiceProviderImpl.instance = new MApiServiceProviderImpl();
            }
            provider = MApiServiceProviderImpl.instance;
        }
        return provider.get(context);
    }

    @Override
    public final RawCall.Factory getRawCallFactory(Context context) {
        // This lock on MRNStrategyProviderImpl.class is shared with getCityControl and the
        // singleton creation in MRNStrategyProvider. One OkHttpClient is wrapped once and reused
        // by every later call.
        synchronized (MRNStrategyProviderImpl.class) {
            if (callFactory == null) {
                final OkHttpClient client = new OkHttpClient();
                callFactory = new OkHttp3CallFactory(client);
            }
            return callFactory;
        }
    }

    @Override
    public final ICityControl getCityControl(Context context) {
        synchronized (MRNStrategyProviderImpl.class) {
            if (cityControl == null) {
                // One anonymous control is shared by all callers: both city ids are 0 and getCity
                // returns null for any id, so callers must handle a null city.
                cityControl = new ICityControl() {
                    @Override
                    public long getSelectedCityID() {
                        return 0;
                    }

                    @Override
                    public long getLocationCityID() {
                        return 0;
                    }

                    @Override
                    public CityData getCity(long cityId) {
                        return null;
                    }
                };
            }
            return cityControl;
        }
    }

    @Override
    public final OnAnalyzeParamsListener getAnalyzeParamsListener() {
        return null;
    }

    @Override
    public final OnAppendAnalyzeParamsListener getAppendAnalyzeParamsListener() {
        return null;
    }

    @Override
    public final MRNRequestInterceptor getRequestInterceptor(String bundleName) {
        return null;
    }

    @Override
    public final String getABStrategy(String abTestKey) {
        return "";
    }
}
