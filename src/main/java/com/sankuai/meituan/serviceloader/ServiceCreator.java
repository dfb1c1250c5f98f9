/*
 * Builds a service implementation on demand: createService looks up serviceName in the classNames
 * map and asks InstanceCreator to create the mapped class with the stored class loader. It returns
 * null when serviceName is empty or no class name is mapped to it.
 */
package com.sankuai.meituan.serviceloader;

import android.text.TextUtils;

import java.util.Map;

public class ServiceCreator<T> {

    public final String serviceName;
    public final Map<String, String> classNames;
    public final ClassLoader classLoader;

    public ServiceCreator(Map<String, String> classNames, String serviceName, ClassLoader classLoader) {
        this.serviceName = serviceName;
        this.classNames = classNames;
        this.classLoader = classLoader;
    }

    public final T createService() {
        T exporterService = null;
        if (!TextUtils.isEmpty(serviceName)) {
            String name = serviceName;
            if (!TextUtils.isEmpty(name)) {
                String exporterClass = classNames.get(name);
                if (!TextUtils.isEmpty(exporterClass)) {
                    exporterService = (T) InstanceCreator.createInstance(classLoader, exporterClass, null);
                }
            }
        }
        return exporterService;
    }
}
