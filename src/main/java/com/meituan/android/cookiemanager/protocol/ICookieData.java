package com.meituan.android.cookiemanager.protocol;

import java.util.Date;
import java.util.List;

public interface ICookieData {
    /**
     * @return CookieName
     */
    String getName();

    /**
     * @return CookieValue
     */
    String getValue();

    /**
     * @return cookie应用的域名列表
     */
    List<String> getDomainList();

    /**
     * 设置 domainList
     *
     * @param domainList 过滤后的域名
     */
    void setDomainList(List<String> domainList);

    /**
     * Null means no Expires attribute is written, which makes a session cookie.
     */
    Date getExpires();
    boolean isHttpOnly();
    /**
     * When true, sync appends the Secure attribute.
     */
    boolean isSecure();
}
