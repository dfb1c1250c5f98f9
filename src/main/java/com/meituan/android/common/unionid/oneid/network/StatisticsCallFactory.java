/*
 * Lazily creates one shared URLConnection-based call factory and returns that same object on every
 * call.
 */
package com.meituan.android.common.unionid.oneid.network;

import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * 线程安全和单例的callFactory
 */
public class StatisticsCallFactory {

    /**
     * Volatile so the unlocked null check never sees a partly constructed factory.
     */
    private static volatile RawCall.Factory sCallFactory;

    public static RawCall.Factory getInstance() {

        if (sCallFactory == null) {
            synchronized (StatisticsCallFactory.class) {
                if (sCallFactory == null) {
                    sCallFactory = new UrlConnectionCallFactory(
                            30000,
                            30000);
                }
            }
        }
        return sCallFactory;
    }

}
