// Stand-in for MRN's provider (found through ServiceLoader) of request-module interceptors.
package com.meituan.android.mrn.network;

import java.util.Collection;
import java.util.Map;

public interface IMRNRequestModuleInterceptors {
    Collection<MRNRequestModuleInterceptor> getRequestModuleInterceptors();

    Map<String, MRNRequestModuleInterceptor> getRequestModuleInterceptorsByChannel();
}
