// Stands in for the platform's holder of the network kernel: the INetFactory that the start
// installs hands out every call factory by name or by injector (a default kernel until then).
package com.meituan.android.singleton;

import android.app.Application;

import com.sankuai.meituan.kernel.net.IAnalyseInfor;
import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.kernel.net.INetFactoryBuilder;
import com.sankuai.meituan.kernel.net.INetInjector;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public final class RetrofitCallFactorySingleton {
    private static volatile INetFactory netFactory;

    private RetrofitCallFactorySingleton() {
    }

    public static synchronized void init(Application application, INetFactory factory, IAnalyseInfor analyseInfor) {
        INetFactoryBuilder builder = new INetFactoryBuilder();
        builder.application = application;
        builder.analyseInfor = analyseInfor;
        factory.init(builder);
        netFactory = factory;
    }

    public static void e(Application application, INetFactory factory, IAnalyseInfor analyseInfor) {
        init(application, factory, analyseInfor);
    }

    public static INetFactory getNetFactory() {
        if (netFactory == null) {
            synchronized (RetrofitCallFactorySingleton.class) {
                if (netFactory == null) {
                    netFactory = new INetFactoryImpl();
                }
            }
        }
        return netFactory;
    }

    public static INetFactory d() {
        return getNetFactory();
    }

    public static RawCall.Factory getCallFactory(String key) {
        return getNetFactory().getCallFactory(key);
    }

    public static RawCall.Factory getInstance(String key) {
        return getCallFactory(key);
    }

    public static RawCall.Factory c(String key) {
        return getCallFactory(key);
    }

    public static RawCall.Factory getCallFactory(INetInjector injector) {
        return getNetFactory().getCallFactoryWithInjector(injector);
    }

    public static RawCall.Factory getInstance(INetInjector injector) {
        return getCallFactory(injector);
    }

    public static RawCall.Factory b(INetInjector injector) {
        return getCallFactory(injector);
    }
}
