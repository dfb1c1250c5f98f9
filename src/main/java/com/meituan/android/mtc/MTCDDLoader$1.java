package com.meituan.android.mtc;

import android.support.v4.media.a_2;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meituan.android.mtc.log.MTCLogUtils;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.MultiLoadCallback;

import java.util.HashSet;
import java.util.List;

class MTCDDLoader$1 implements MultiLoadCallback {
    public final MTCDDLoader loader;

    public MTCDDLoader$1(MTCDDLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onFail(Exception exception) {
        // A null exception gives an empty detail rather than a NullPointerException.
        String exceptionMsg = a_2.s("预加载 请求 失败    info: ")
                .append(exception != null ? exception.getMessage() : "").toString();
        MTCLogUtils.logError("MTCDDLoader", exceptionMsg);

        if (loader.callback != null) {
            loader.callback.onLoadError(exceptionMsg);
        }
    }

    @Override
    public final void onSuccess(@Nullable List<DDResource> list) {

        // A null or empty list is reported as an error and nothing is loaded.
        if (list == null || list.isEmpty()) {
            String errorMsg = "预加载 请求 远端 所有 Bundle信息为空";
            MTCLogUtils.logError("MTCDDLoader", errorMsg + " ");

            if (loader.callback != null) {
                loader.callback.onLoadError(errorMsg);
            }
            return;
        }

        // The set drops duplicate names. Null resources and empty names are skipped, and if none
        // remain no load starts.
        HashSet<String> bundleIdAllResultList = new HashSet<>();
        for (DDResource resource : list) {
            if (resource == null || TextUtils.isEmpty(resource.getName())) {
                continue;
            }
            bundleIdAllResultList.add(resource.getName());
        }

        if (bundleIdAllResultList.isEmpty()) {
            String errorMsg = "预加载 过滤后 Bundle信息为空";
            MTCLogUtils.logError("MTCDDLoader", errorMsg + " ");

            if (loader.callback != null) {
                loader.callback.onLoadError(errorMsg);
            }
            return;
        }

        MTCLogUtils.logError("MTCDDLoader", a_2.s("预加载 资源拉取  ").append(bundleIdAllResultList.size()).toString());
        // Without a ddLoader the error goes to the callback. Otherwise the names go to ddLoader.e
        // with NET_FIRST and an MTCDDLoader$2 callback.
        if (loader.ddLoader == null) {
            MTCLogUtils.logError("MTCDDLoader", "DDIrmoLoader preloadIrmoResources error , loader == null ");
            if (loader.callback != null) {
                loader.callback.onLoadError("DDIrmoLoader preloadIrmoResources error , loader == null");
            }
        } else {
            loader.ddLoader.e(bundleIdAllResultList, DDLoadStrategy.NET_FIRST, null, new MTCDDLoader$2(loader));
        }

    }

}
