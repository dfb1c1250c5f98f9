// Stand-in for MRN's interceptor of request-module calls, run along a chain.
package com.meituan.android.mrn.network;

import com.meituan.android.mrn.module.utils.MRNModuleCallback;

import org.json.JSONObject;

public interface MRNRequestModuleInterceptor {
    interface Chain {
        void proceed(JSONObject request, MRNModuleCallback callback);

        String getMethod();

        JSONObject getOriginalRequest();

        JSONObject getRequest();
    }

    void intercept(Chain chain, MRNModuleCallback callback);
}
