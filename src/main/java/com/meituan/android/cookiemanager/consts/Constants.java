/*
 * Holds the user-info cookie names and, as lists, the cookie-name and domain whitelists;
 * MtCookieManager builds its own lists from these same name constants.
 */
package com.meituan.android.cookiemanager.consts;

import java.util.Arrays;
import java.util.List;

public class Constants {

    /* user info */
    public static final String USER_INFO_LATLNG_KEY = "latlng";

    public static final String USER_INFO_SYS_CITYID = "cityid";

    /**
     * Same string as USER_INFO_TOKEN, so the name list below holds "token" twice; contains-based
     * checks are unaffected.
     */
    public static final String USER_INFO_SYS_CITYID_TOKEN = "token";

    public static final String USER_INFO_MTTOKEN = "mt_c_token";

    public static final String USER_INFO_TOKEN = "token";

    public static final String USER_INFO_UUID = "uuid";

    public static final String USER_INFO_NETWORK = "network";

    /**
     * 需要注入的业务cookiekey白名单
     */
    static final List<String> cookieNameWhitelist = Arrays.asList(
            USER_INFO_LATLNG_KEY,
            USER_INFO_SYS_CITYID,
            USER_INFO_SYS_CITYID_TOKEN,
            USER_INFO_MTTOKEN,
            USER_INFO_TOKEN,
            USER_INFO_UUID,
            USER_INFO_NETWORK
    );

    /**
     * 根据 domain 白名单过滤 Cookie
     */
    private static final List<String> domainWhitelist = Arrays.asList(
            ".meituan.com",
            ".jchunuo.com",
            ".sankuai.com"
    );
}
