package com.meituan.android.cookiemanager.protocol;

import java.util.List;

/**
 * Entries are meant to extend the built-in whitelists, not replace them.
 */
public interface ICookieManagerInitConfig {

    /**
     * 获取额外的domain白名单
     * @return  domain白名单
     */
    List<String> getAdditionalDomainWhitelist();

    /**
     * 获取额外的cookie name白名单
     * @return  cookie name白名单
     */
    List<String> getAdditionalCookieNameWhitelist();
}
