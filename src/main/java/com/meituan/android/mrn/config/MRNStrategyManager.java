/*
 * Holds process-wide strategy settings as public mutable fields: a scheme URI, a style resource,
 * network factories, city and login services and a request interceptor. Callers get the shared
 * object through a lazily created singleton and read or assign its fields directly; the service
 * fields start null.
 */
package com.meituan.android.mrn.config;

import android.net.Uri;

import androidx.annotation.StyleRes;

import com.meituan.android.mrn.config.city.ICityControl;
import com.meituan.android.mrn.module.MRNRequestInterceptor;
import com.meituan.android.mrn.user.ILoginCheckCenter;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.raw.RawCall;

@SuppressWarnings("unused")
public final class MRNStrategyManager {
    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * object.
     */
    public static volatile MRNStrategyManager instance = null;

    public Uri schemeUri = Uri.parse("appscheme://www.app.example/standardmrn");
    public @StyleRes int styleRes = -1;

    public Converter.Factory converterFactory;
    /** 选择城市服务 */
    public ICityControl cityControl;
    /** {@link RawCall.Factory} */
    public RawCall.Factory rawCallFactory;
    /** 用于请求前预处理 */
    public MRNRequestInterceptor requestInterceptor;

    public IAppProvider appProvider;

    public ILoginCheckCenter loginCheckCenter;

    public boolean loginCheckCenterLoaded;

    public boolean enabled = false;

    public MRNStrategyManager() {
        loginCheckCenter = null;
    }

    /**
     * The first check skips the lock once the instance exists; the second, inside the lock, stops
     * two threads that both passed the first check from each constructing one.
     */
    public static final MRNStrategyManager getInstance() {
        if (instance == null) {
            synchronized (MRNStrategyManager.class) {
                if (instance == null) {
                    instance = new MRNStrategyManager();
                }
            }
        }

        return instance;
    }

}
