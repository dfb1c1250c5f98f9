/*
 * Holds one cookie's name, value, expiry and HttpOnly flag as an ICookieData, filled from a
 * Builder; MtCookieManager later replaces its domain list with a filtered one.
 */
package com.meituan.android.cookiemanager;

import com.meituan.android.cookiemanager.protocol.ICookieData;

import java.util.Date;
import java.util.List;

public class CookieData implements ICookieData {
    public String name;
    public String value;
    /**
     * Starts null because the Builder carries no domains; MtCookieManager then treats the cookie
     * as targeting all of its whitelisted domains.
     */
    public List<String> domainList = null;
    public Date expires;
    public boolean httpOnly;

    public CookieData(Builder builder) {
        name = builder.name;
        value = builder.value;
        expires = builder.expires;
        httpOnly = builder.httpOnly;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getValue() {
        return value;
    }

    @Override
    public final List<String> getDomainList() {
        return domainList;
    }

    @Override
    public final void setDomainList(List<String> domainList) {
        this.domainList = domainList;
    }

    @Override
    public final Date getExpires() {
        return expires;
    }

    @Override
    public final boolean isHttpOnly() {
        return httpOnly;
    }

    @Override
    public final boolean isSecure() {
        // Always false, so cookies from this class never get a Secure attribute.
        return false;
    }

    public static class Builder {
        public String name;
        public String value;
        public Date expires;
        public boolean httpOnly;
    }

}
