/*
 * Builds and caches one MRNApiRetrofit per bundle and base URL. On a cache miss it collects
 * interceptors from three sources in a fixed order: the global strategy first, then the bundle's
 * ServiceLoader service, then the strategy provider. It passes that list to the network report
 * manager and builds the retrofit from it. The method is synchronized on the class, so concurrent
 * callers cannot both miss and build for the same key.
 */
package com.meituan.android.mrn.network;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.mrn.config.MRNStrategyManager;
import com.meituan.android.mrn.config.MRNStrategyProvider;
import com.meituan.android.mrn.module.MRNRequestInterceptor;
import com.meituan.android.mrn.monitor.network.NetWorkReportManager;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MRNApiRetrofitManager {

    public static HashMap retrofitCache = new HashMap();

    public synchronized static MRNApiRetrofit getRetrofit(Context context,String bundleName,String url){
        // Example: bundle foo and url u give key foo_u; an empty or null bundle name gives just u.
        String key = TextUtils.isEmpty(bundleName) ? url : String.format("%s_%s", bundleName, url);
        MRNApiRetrofit retrofit = null;
        if (retrofitCache.containsKey(key)) {
            retrofit = (MRNApiRetrofit) retrofitCache.get(key);
        }
        // A hit reuses the cached object as built, so a later call's context and any interceptors
        // registered since are ignored for that key.
        if (retrofit == null) {
            ArrayList<Interceptor> interceptors = new ArrayList();
            //get global request interceptor
            MRNRequestInterceptor globalRequestInterceptor = MRNStrategyManager.getInstance().requestInterceptor;
            if (globalRequestInterceptor != null && globalRequestInterceptor.getInterceptors() != null && globalRequestInterceptor.getInterceptors().size() > 0) {
                interceptors.addAll(globalRequestInterceptor.getInterceptors());
            }

            //get bundle request interceptor
            if (!TextUtils.isEmpty(bundleName) && ServiceLoader.loaded) {
                List list = ServiceLoader.getServiceInstances(MRNRequestInterceptor.class, bundleName, null);
                // Only the first service instance registered for this bundle contributes
                // interceptors.
                if (!CollectionUtils.isNullOrEmpty(list) && list.get(0) != null) {
                    interceptors.addAll(((MRNRequestInterceptor) list.get(0)).getInterceptors());
                }
            }

            //get provider request interceptor
            MRNRequestInterceptor requestInterceptor = MRNStrategyProvider.getStrategyProvider().getRequestInterceptor(bundleName);
            if (requestInterceptor != null) {
                List<Interceptor> instanceList = requestInterceptor.getInterceptors();
                if (!CollectionUtils.isNullOrEmpty(instanceList)) {
                    interceptors.addAll(instanceList);
                }
            }
            // Done last, after all other sources are already in the list.
            NetWorkReportManager.getInstance().addNetWorkDataInterceptor(interceptors);
            retrofit = new MRNApiRetrofit(context, url, interceptors);
            retrofitCache.put(key, retrofit);
        }

        return retrofit;
    }
}
