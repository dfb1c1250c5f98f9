/*
 * Default URL filter that leaves every URL unchanged and reports every privacy-type flag as
 * supported, both for the full check and for the flag-only query.
 */
package com.meituan.android.privacy.interfaces.def.netfilter;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.INetFilter;

/**
 * 网络过滤器默认实现，将支持所有URL的所有敏感信息上传
 */
public class DefNetFilter implements INetFilter {

    public static class _Inner {
    }

    /**
     * @param url 目标网址
     * @return IFilterResult
     */
    @Override
    public final IFilterResult checkAndFilterURL(@NonNull String url) {
        DefFilterResult ret = new DefFilterResult();

        // The filtered and original URL are the same string, so callers see no rewrite.
        // privacyTypes is Integer.MAX_VALUE, which has every bit below bit 31 set.
        ret.filteredUrl = url;
        ret.originalUrl = url;
        ret.resultCode = 100;
        //默认支持所有敏感信息过滤
        ret.privacyTypes = 2147483647L;

        return ret;
    }

    /**
     * @param url 目标网址
     * @return Flag
     */
    @Override
    public final long supportedPrivacyTypesForURL(@NonNull String url) {
        //默认支持所有敏感信息过滤
        return 2147483647L;
    }

}
