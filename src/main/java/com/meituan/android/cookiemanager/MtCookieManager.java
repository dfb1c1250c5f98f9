/*
 * Copies cookies received from passport into the WebView CookieManager, keeping only whitelisted
 * domains and names. For each cookie the domain list is narrowed against domainWhitelist and
 * written back through setDomainList, so the caller's ICookieData objects are changed. Cookies
 * left with no domain or with a name outside cookieNameWhitelist are skipped. The rest are turned
 * into a Set-Cookie style string and set once per remaining domain. Both whitelists are public
 * mutable static lists read on every call.
 */
package com.meituan.android.cookiemanager;

import android.util.Log;
import android.webkit.CookieManager;

import com.meituan.android.cookiemanager.consts.Constants;
import com.meituan.android.cookiemanager.protocol.ICookieData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public class MtCookieManager {

    public static ArrayList<String> domainWhitelist = new ArrayList<>(Arrays.asList(".meituan.com", ".jchunuo.com", ".sankuai.com"));
    /**
     * Built from Constants keys; the name check is an exact, case-sensitive contains.
     */
    public static ArrayList<String> cookieNameWhitelist = new ArrayList<>(Arrays.asList(Constants.USER_INFO_LATLNG_KEY, Constants.USER_INFO_SYS_CITYID, Constants.USER_INFO_TOKEN, Constants.USER_INFO_MTTOKEN, Constants.USER_INFO_UUID, Constants.USER_INFO_NETWORK));

    private static AtomicBoolean isFirstSyncCookie = new AtomicBoolean(false);

    /**
     * cookieDataList must be non-null because isEmpty is called on it directly; an empty list
     * returns after one log line.
     */
    public static void syncCookiesWithWebViewFromPassport(List<ICookieData> cookieDataList) {
        Log.d("MtCookieManager","setWebViewCookieSync source from: passport");
        if (cookieDataList.isEmpty()) {
            Log.d("MtCookieManager","setWebViewCookieSync: No cookies to set.");
            return;
        }
        Log.d("MtCookieManager","setWebViewCookieSync: Cookie size = " + cookieDataList.size());
        for (ICookieData cookieData : cookieDataList) {
            // 过滤掉 domain 可缺省或非白名单 Domain
            List<String> domainList = cookieData.getDomainList();

            List<String> filteredDomains = new ArrayList<>();
            if (domainList == null || domainList.isEmpty()) {
                filteredDomains.addAll(domainWhitelist); // 缺省 domain，使用默认白名单
            } else {
                for (String domain : domainList) {
                    if (domainWhitelist.contains(domain)) {
                        filteredDomains.add(domain); // 保留在白名单中的 domain
                    }
                }
            }

            cookieData.setDomainList(filteredDomains);
            boolean isNameValid;
            List<String> domainList1 = cookieData.getDomainList();
            // A cookie whose listed domains are all off the whitelist ends with an empty list here
            // and is skipped below.
            boolean isDomainValid = domainList1 != null && !domainList1.isEmpty();
            if (isDomainValid) {
                String cookieName = cookieData.getName();
                isNameValid = cookieNameWhitelist.contains(cookieName);
            } else {
                isNameValid = false;
            }

            //不在cookies白名单范围内
            if (!isDomainValid||!isNameValid ){
                Log.d("MtCookieManager","setWebViewCookieSync: Skipped CookieData = "+ cookieData.getName());
                continue;
            }

            // 格式化 Cookie 数据为字符串
            String cookieString = "";
            try {
                String name = cookieData.getName();
                // Example: a value "39.9,116.4" is written as "39.9%2C116.4", and spaces become +.
                String value = URLEncoder.encode(cookieData.getValue(), "UTF-8");
                StringBuilder builder = new StringBuilder(name + "=" + value);

                if (cookieData.getExpires() != null) {
                    // 格式化日期为 GMT 格式
                    Date expires = cookieData.getExpires();
                    // Locale.US keeps English day and month names whatever the device locale;
                    // example: the epoch Date gives "Thu, 01 Jan 1970 00:00:00 GMT".
                    DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String formattedDate;
                    // A formatting failure leaves Expires= with an empty date rather than skipping
                    // the cookie.
                    try {
                        formattedDate = dateFormat.format(expires);
                    } catch (Exception e) {
                        Log.d("CookieUtils","formatDate error",e);
                        formattedDate = "";
                    }
                    builder.append("; Expires=").append(formattedDate);
                }
                if (cookieData.isSecure()) {
                    builder.append("; Secure");
                }
                if (cookieData.isHttpOnly()) {
                    builder.append("; HttpOnly");
                }

                cookieString = builder.toString();
            } catch (UnsupportedEncodingException e) {
                Log.d("CookieUtils","UnsupportedEncodingException",e);
            }

            Log.d("MtCookieManager","setWebViewCookieSync: Setting cookie = " + cookieData.getName());
            CookieManager cookieManager = CookieManager.getInstance();
            // Reads back the filtered list set above, so one setCookie call is made per
            // whitelisted domain.
            for (String domainItem :  cookieData.getDomainList()) {
                Log.d("MtCookieManager","setWebViewCookieSync: Setting cookie for domain = " + domainItem);
                // A Domain attribute naming each domain is written, so subdomains receive the
                // cookie too.
                cookieManager.setCookie(domainItem, cookieString + "; Domain=" + domainItem);
            }
        }
        Log.d("MtCookieManager","Finished setWebViewCookieSync: ");
    }
}
