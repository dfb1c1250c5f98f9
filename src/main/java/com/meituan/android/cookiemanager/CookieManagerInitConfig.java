/*
 * Supplies an ICookieManagerInitConfig in which both the additional domain whitelist and the
 * additional cookie-name whitelist getters return null.
 */
package com.meituan.android.cookiemanager;

import com.meituan.android.cookiemanager.protocol.ICookieManagerInitConfig;

import java.util.List;

public class CookieManagerInitConfig implements ICookieManagerInitConfig {
    @Override
    public final List<String> getAdditionalDomainWhitelist() {
        return null;
    }

    @Override
    public final List<String> getAdditionalCookieNameWhitelist() {
        return null;
    }
}
