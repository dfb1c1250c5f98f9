/*
 * Supplies MRN requests with an interceptor list built from the application held since
 * construction. The list holds the common-parameter interceptor first, then MtRetrofitInterceptor,
 * then a response group that contains the API exception interceptor.
 */
package com.meituan.longcat.android.init;

import android.app.Application;

import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.MtRetrofitInterceptor;
import com.meituan.android.mrn.module.MRNRequestInterceptor;
import com.meituan.longcat.android.net.interceptor.ApiExceptionInterceptor;
import com.meituan.longcat.android.net.interceptor.CommonParamInterceptor;
import com.meituan.longcat.android.net.interceptor.ResponseInterceptorGroup;

import java.util.ArrayList;
import java.util.List;

public final class MrnInterceptorProvider implements MRNRequestInterceptor {
    public final Application application;

    public MrnInterceptorProvider(Application application) {
        this.application = application;
    }

    @Override
    public final List getInterceptors() {
        Application application = this.application;
        // Each call builds a new list with new interceptor instances. Entries come back in the
        // order they are added.
        ArrayList<Object> result = new ArrayList<>();
        result.add(new CommonParamInterceptor(application));
        result.add(new MtRetrofitInterceptor(application));
        // ApiExceptionInterceptor is not added to the result directly; it goes inside this group,
        // and the group becomes the third entry.
        ResponseInterceptorGroup group = new ResponseInterceptorGroup();
        group.interceptors.add(new ApiExceptionInterceptor());
        result.add(group);
        return result;
    }
}
