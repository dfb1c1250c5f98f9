/*
 * Default provider: the switch follows StandardHornUtil.isEnabled(), and each getter builds a new
 * interceptor instance on every call.
 */
package com.meituan.passport.standard;

import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.passport.standard.utils.StandardHornUtil;

import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;

public class InterceptorProviderImpl implements IMTInterceptorProvider {

    /**
     * These are the mtcp-error-code values that let both interceptors go on to the logout checks.
     * Any other value, including a missing header (null), stops processing before the token
     * comparison.
     */
    public static final List<String> authErrorCodes = Arrays.asList("401", "402", "403", "404", "405");

    @Override
    public final boolean enableInterceptor() {
        return StandardHornUtil.isEnabled();
    }

    @Override
    public final RxInterceptor getLongInterceptor() {
        return new MTLongInterceptor();
    }

    @Override
    public final Interceptor getShortInterceptor() {
        return new MTShortInterceptor();
    }
}
