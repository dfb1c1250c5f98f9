/*
 * Hands the whole request to the account-standard interceptor from
 * AccountStandardInterceptorLoader when TunnelConfig enables it, a provider exists and the
 * provider enables it. In every other case the chain simply proceeds.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.passport.standard.IMTInterceptorProvider;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfig;
import com.sankuai.meituan.kernel.net.utils.AccountStandardInterceptorLoader;

import rx.Observable;

public class NVAccountStandardInterceptor implements RxInterceptor {

    @Override
    public final Observable<Response> intercept(final RxChain chain) {
        if (TunnelConfig.isAccountStandardEnabled()) {
          IMTInterceptorProvider provider = AccountStandardInterceptorLoader.getProvider();
          boolean enable = provider != null && provider.enableInterceptor();
          if (enable && AccountStandardInterceptorLoader.getInterceptor() != null) {
            // If the delegate throws, the exception is dropped and the request continues down the
            // normal chain as if no delegate were set.
            try {
              return AccountStandardInterceptorLoader.getInterceptor().intercept(chain);
            } catch (Exception ignore) {
            }
          }
        }
        return chain.proceed(chain.request());
    }

}
