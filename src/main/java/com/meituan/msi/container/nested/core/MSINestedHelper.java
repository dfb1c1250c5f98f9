/*
 * Finds child-page providers by type name and runs preloads through them. A provider's class name
 * is read from the service loader's registry under the provider interface name. The class is
 * created by reflection on first use and kept in a process-wide cache, so later lookups for that
 * type return the same instance. preload reports a 500 failure when no provider is found, and
 * otherwise logs each outcome before forwarding it.
 */
package com.meituan.msi.container.nested.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.google.gson.JsonObject;
import com.meituan.msi.container.nested.api.IMSINestedChildPageProvider;
import com.meituan.msi.container.nested.api.IMSINestedPreLoadResultCallback;
import com.meituan.msi.container.nested.bean.MSINestedPreloadChildPageParam;
import com.meituan.msi.log.ApiLog;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MSINestedHelper {
    /**
     * Maps provider type strings to created instances; being concurrent, it lets the unlocked
     * first read go without a lock.
     */
    public static final ConcurrentHashMap providerCache = new ConcurrentHashMap();

    public static IMSINestedChildPageProvider getMSINestedChildPageProvider(String providerType) {
        if (TextUtils.isEmpty(providerType)) {
            ApiLog.e("MSINestedHelper getMSINestedChildPageProvider type is empty");
            return null;
        }
        IMSINestedChildPageProvider result = (IMSINestedChildPageProvider) providerCache.get(providerType);
        if (result != null) {
            return result;
        }
        // On a cache miss, the registry is read outside the lock; an unregistered type is logged
        // and yields null, and nothing is cached.
        Map<String, Map<String, String>> maps = ServiceLoader.getAllServices();
        Map<String, String> serviceMap = maps.get(IMSINestedChildPageProvider.class.getName());
        if (serviceMap == null || !serviceMap.containsKey(providerType)) {
            ApiLog.e(
                    "MSINestedHelper getMSINestedChildPageProvider type:" + providerType + " not found"
            );
            return null;
        }

        // Re-reading the cache under the class lock ensures that two threads which both missed
        // create only one instance.
        synchronized (MSINestedHelper.class) {
            result = (IMSINestedChildPageProvider) providerCache.get(providerType);
            if (result != null) {
                return result;
            }

            try {
                // Requires an accessible no-argument constructor; on failure, null is returned and
                // nothing is cached, so the next call tries again.
                result = (IMSINestedChildPageProvider) Class.forName(serviceMap.get(providerType)).newInstance();
                providerCache.put(providerType, result);
                return result;
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                ApiLog.e("MSINestedHelper getMSINestedChildPageProvider type:" + providerType + " newInstance error:" + e.getMessage());
                return null;
            }
        }
    }

    public static void preload(
            Context context,
            String providerType,
            MSINestedPreloadChildPageParam param,
            IMSINestedPreLoadResultCallback resultCallback) {
        IMSINestedChildPageProvider provider = getMSINestedChildPageProvider(providerType);
        if (provider == null) {
            // The result callback is optional; with none, the failure is dropped.
            if (resultCallback != null) {
                resultCallback.onFail(500, "provider is null");
            }
            return;
        }
        provider.preload(context, param, new IMSINestedPreLoadResultCallback() {
            @Override
            public void onSuccess(JsonObject data) {
                ApiLog.e("preload success data = " + (data == null ? "" : data.toString()));
                if (resultCallback != null) {
                    resultCallback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ApiLog.e("preload fail errCode = " + errCode + " errMsg = " + errMsg);
                if (resultCallback != null) {
                    resultCallback.onFail(errCode, errMsg);
                }
            }
        });
    }
}
