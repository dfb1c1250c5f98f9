/*
 * Keeps a process-wide registry of request-module interceptors in two stores: a flat list, and a
 * multi-map from channel name to interceptors, both built on concurrent collections. Registration
 * happens lazily on the first lookup made after ServiceLoader has loaded. It is guarded by
 * double-checked locking on a volatile flag, so it runs once. getInterceptorsForMethods returns
 * only the channel entries matching the requested names; it does not read the flat list.
 */
package com.meituan.android.mrn.network;

import android.text.TextUtils;

import com.meituan.android.mrn.utils.collection.MultiValueMap;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MRNRequestInterceptorManager {

    public static final MRNRequestInterceptorManager instance = new MRNRequestInterceptorManager();

    public volatile boolean interceptorsLoaded = false;

    public MultiValueMap<String, MRNRequestModuleInterceptor> channelInterceptors;

    public CopyOnWriteArrayList<MRNRequestModuleInterceptor> moduleInterceptors;

    public MRNRequestInterceptorManager() {
        // The concurrent map and copy-on-write lists let lookups read while another thread
        // registers, without extra locking.
        channelInterceptors = new MultiValueMap<>(new MultiValueMap.Config<String, MRNRequestModuleInterceptor>() {
            @Override
            public final Map<String, Collection<MRNRequestModuleInterceptor>> createMap() {
                return new ConcurrentHashMap<>();
            }

            @Override
            public final Collection<MRNRequestModuleInterceptor> createCollection() {
                return new CopyOnWriteArrayList<>();
            }

            @Override
            public final boolean isConcurrent() {
                return true;
            }
        });
        moduleInterceptors = new CopyOnWriteArrayList<>();
    }

    /**
     * Null providers, null interceptors and entries with an empty channel name are skipped. The
     * flat list is not checked for duplicates, so registering the same provider twice adds its
     * interceptors twice.
     */
    public final void registerInterceptors(IMRNRequestModuleInterceptors moduleInterceptors) {
        if (moduleInterceptors == null) {
            return;
        }
        Collection<MRNRequestModuleInterceptor> interceptors = moduleInterceptors.getRequestModuleInterceptors();
        if (interceptors != null) {
            for (MRNRequestModuleInterceptor interceptor : interceptors) {
                if (interceptor != null) {
                    this.moduleInterceptors.add(interceptor);
                }
            }
        }
        Map<String, MRNRequestModuleInterceptor> channelInterceptors = moduleInterceptors.getRequestModuleInterceptorsByChannel();
        if (channelInterceptors != null) {
            for (Map.Entry<String, MRNRequestModuleInterceptor> entry : channelInterceptors.entrySet()) {
                String channel = entry.getKey();
                MRNRequestModuleInterceptor interceptor = entry.getValue();
                if (interceptor != null && !TextUtils.isEmpty(channel)) {
                    this.channelInterceptors.add(channel, interceptor);
                }
            }
        }
    }

    public final List<MRNRequestModuleInterceptor> getInterceptorsForMethods(List<String> methods) {
        // Interceptors provided through ServiceLoader are registered only once
        if (!interceptorsLoaded && ServiceLoader.loaded) {
            synchronized (this) {
                // Checked again under the lock so two threads that both saw false do not register
                // everything twice.
                if (!interceptorsLoaded) {
                    List<IMRNRequestModuleInterceptors> moduleInterceptorsList = ServiceLoader.getServiceInstances(IMRNRequestModuleInterceptors.class, null, null);
                    if (moduleInterceptorsList != null && !moduleInterceptorsList.isEmpty()) {
                        for (IMRNRequestModuleInterceptors moduleInterceptors : moduleInterceptorsList) {
                            registerInterceptors(moduleInterceptors);
                        }
                    }
                    interceptorsLoaded = true;
                }
            }
        }
        // A fresh list on each call, so callers can change it without touching the registry.
        // Example: methods [a, a] with one interceptor on a return that interceptor twice; null or
        // empty methods return an empty list.
        CopyOnWriteArrayList<MRNRequestModuleInterceptor> interceptors =  new CopyOnWriteArrayList();
        if (methods != null && methods.size() > 0) {
            for (String method : methods) {
                Map<String, Collection<MRNRequestModuleInterceptor>> map = channelInterceptors.map;
                Collection<MRNRequestModuleInterceptor> interceptorsForChannel = map == null ? null : map.get(method);
                if (interceptorsForChannel != null) {
                    interceptors.addAll(interceptorsForChannel);
                }
            }
        }
        return interceptors;
    }
}
