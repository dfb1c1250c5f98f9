/*
 * Adds risk-control data to outgoing requests of the network library whose host passes the current
 * strategy's white and black lists, and passes every other request on unchanged. For such a
 * request it appends fixed query parameters (platform, app version name, package name and a fixed
 * version string), adds device and account identifiers and tokens as headers, then adds the
 * signature headers computed over method, final URL, selected headers and body. intercept only
 * times and logs the work, addParamsIfNeed builds the new request, and isRiskDomainUrl decides
 * eligibility from the shared strategy manager, using matchesHost for the white list. Account data
 * is looked up by reflection on every call, so the only state kept is the context given to the
 * constructor.
 */
package com.meituan.android.risk.mapi.interceptors;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.risk.mapi.bean.User;
import com.meituan.android.risk.mapi.monitor.log.LogTracker;
import com.meituan.android.risk.mapi.monitor.report.RiskCommonReport;
import com.meituan.android.risk.mapi.strategy.RiskStrategyManager;
import com.meituan.android.risk.mapi.utils.PassportUtils;
import com.meituan.android.risk.mapi.utils.ReflectUtil;
import com.meituan.android.yoda.YodaConfirm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;

public class RiskMapiCommonParamsInterceptor implements RxInterceptor {

    /**
     * Used for the package name, version name, uuid and dpid; it may be null, in which case
     * account lookup and list checks fall back to the system context, but the query parameters are
     * not added.
     */
    public Context context;

    public RiskMapiCommonParamsInterceptor(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Returns chain.proceed of whatever addParamsIfNeed gives back: the rebuilt request for
     * selected URLs, otherwise the original one.
     */
    @Override
    public final Observable<Response> intercept(RxChain chain) {
        LogTracker.log("intercept", "start");
        if (RiskCommonReport.shouldSample()) {
            RiskCommonReport.reportValue("risk_intercept", 0, 1);
        }
        Request url = chain.request();
        // Taken before any parameter work so that the risk_sig_consume value reported near the end
        // covers the whole signing path, account lookups included.
        long start = System.currentTimeMillis();
        Request request = addParamsIfNeed(url, this.context, start);
        LogTracker.log("intercept", "end");
        return chain.proceed(request);
    }

    /**
     * Returns the input request itself unless isRiskDomainUrl selects it; returns a rebuilt
     * request when the URL already carries csecversion (only the verification headers may be
     * added) or when this method does the signing.
     */
    private Request addParamsIfNeed(Request request, Context context, long start) {
        if (request == null) {
            return null;
        }
        LogTracker.log("intercept", "origin url = " + request.url());

        String originHost = "";
        String domainOrUrl = "";

        // The lower-case header is read second, so when both spellings are present its value wins;
        // a non-empty value is matched against the lists instead of the URL's own host.
        if ((request.headers() != null) && request.headers().containsKey("MKOriginHost")) {
            originHost = request.headers().get("MKOriginHost");
        }

        if ((request.headers() != null) && request.headers().containsKey("mkoriginhost")) {
            originHost = request.headers().get("mkoriginhost");
        }
        domainOrUrl = originHost;

        if (isRiskDomainUrl(context, request.url(), domainOrUrl)) {
            Uri url = Uri.parse(request.url());
            boolean h5Intercept = false;
            Request.Builder builder = null;
            if (url != null) {
                Set<String> params = url.getQueryParameterNames();
                if (params != null && params.contains("csecversion")) { // h5已经拦截过，拦截器中无需重复添加参数
                    RiskCommonReport.reportValue("risk_intercept_h5_dup", 0, 100);
                    builder = request.newBuilder();
                } else {
                    // Despite its name, true here means this interceptor is doing the signing
                    // itself; it only gates the timing report before the final build.
                    h5Intercept = true;
                    if (RiskCommonReport.shouldSample()) {
                        RiskCommonReport.reportValue("risk_intercept_sig", 0, 1);
                    }
                    User user = null;
                    // The account lookup may use the system context when none was given, so user
                    // headers can still be added without the field.
                    Context accountContext = context;
                    if (accountContext == null) {
                        accountContext = ReflectUtil.getSystemContext();
                    }
                    if (accountContext != null) {
                        // Reflection returns a service instance whose token becomes userName and
                        // whose userIdentifier becomes userId; a wrong return type fails the
                        // String cast and is reported through the catch below, leaving user
                        // possibly half filled.
                        if (ReflectUtil.isDianpingPackage(accountContext)) {
                            try {
                                Object accountServiceReflect = ReflectUtil.invokeStaticMethodWithParam(
                                        "com.dianping.accountservice.impl.DefaultAccountService", new Class[] {Context.class}, new Object[] {accountContext});
                                if (accountServiceReflect != null) {
                                    user = new User();
                                    Object o = ReflectUtil.invokeObjectMethod("token", accountServiceReflect, new Class[] {}, new Object[] {});
                                    Object o1 = ReflectUtil.invokeObjectMethod("userIdentifier", accountServiceReflect, new Class[] {}, new Object[] {});
                                    user.userName = (String) o;
                                    user.userId = (String) o1;
                                }
                            } catch (Exception e) {
                                RiskCommonReport.reportValue("risk_dp_account_fail", 0, 100);
                                LogTracker.log("getDPPassportUser", e.getMessage());
                            }
                        } else {
                            try {
                                // Reflection gets the user object of the user center; its token
                                // field becomes userName and its id field is turned to text with
                                // String.valueOf, so a null id becomes the non-empty text "null".
                                Object userCenterReflect = ReflectUtil.invokeStaticMethodWithParam("com.meituan.passport.UserCenter",
                                        new Class[] {Context.class}, new Object[] {accountContext});
                                if (userCenterReflect != null) {
                                    Object userReflect = ReflectUtil.invokeObjectMethod("getUser", userCenterReflect, new Class[] {}, new Object[] {});
                                    if (userReflect != null) {
                                        user = new User();
                                        Object o = ReflectUtil.takeObjectField("token", userReflect);
                                        Object o1 = ReflectUtil.takeObjectField("id", userReflect);
                                        user.userName = (String) o;
                                        user.userId = String.valueOf(o1);
                                    }
                                }
                            } catch (Exception e) {
                                RiskCommonReport.reportValue("risk_mt_account_fail", 0, 100);
                                LogTracker.log("getMTPassportUser", e.getMessage());
                            }
                        }
                    }

                    User epassportUserSdk = null;
                    // The second account holder is created whenever any context exists, even if
                    // both static calls return null; its fields then stay empty and no header
                    // comes from it. An exception after getToken leaves the token set and userId
                    // null.
                    if (context != null || ReflectUtil.getSystemContext() != null) {
                        try {
                            epassportUserSdk = new User();
                            epassportUserSdk.userName = (String) ReflectUtil.invokeStaticMethod("com.meituan.epassport.base.EPassportSdkManager", "getToken");
                            Object epAccount = ReflectUtil.invokeStaticMethod("com.meituan.epassport.base.EPassportSdkManager", "getAccount");
                            if (epAccount != null) {
                                Object userId = ReflectUtil.invokeObjectMethod("getBizAcctId", epAccount, new Class[]{}, new Object[]{});
                                epassportUserSdk.userId = String.valueOf(userId);
                            }
                        } catch (Exception e) {
                            if (RiskCommonReport.shouldSample()) {
                                RiskCommonReport.reportValue("risk_ep_account_fail", 0, 1);
                            }
                            LogTracker.log("getDPPassportUser", e.getMessage());
                        }
                    }

                    String startParam = request.url();
                    // Query parameters are only added when the field context is set and the URL is
                    // non-empty; otherwise startParam keeps the original URL while the header and
                    // signature steps below still run.
                    if (context != null && !TextUtils.isEmpty(startParam)) {
                        url = Uri.parse(startParam);
                        if (url != null) {
                            Uri.Builder urlBuilder = Uri.parse(startParam).buildUpon();
                            // appendQueryParameter inserts its own "&" before a new pair, so a
                            // query already ending in "&" would get "&&". The first missing pair
                            // is then written by replacing the whole encoded query with the
                            // original text plus "name=value", and the flag is cleared so the rest
                            // use appendQueryParameter. Example: query "a=1&" becomes
                            // "a=1&csecplatform=1", then "&csecversionname=..." is appended.
                            boolean endsWithAmpersand = false;
                            if (!TextUtils.isEmpty(url.getQuery()) && url.getQuery().endsWith("&")) { // 已经有个&符号了
                                endsWithAmpersand = true;
                            }

                            // Same set as read above, since url is parsed again from the same
                            // string; each parameter is added only when the name is absent.
                            params = url.getQueryParameterNames();
                            if (params == null || !params.contains("csecplatform")) { // 不包括
                                if (endsWithAmpersand) {
                                    urlBuilder.encodedQuery(url.getEncodedQuery() + "csecplatform" + "=" + "1");
                                    endsWithAmpersand = false;
                                } else {
                                    urlBuilder.appendQueryParameter("csecplatform", "1");
                                }
                            }

                            // Skipped when the version name is empty or null. On the replace-query
                            // path the value is written as raw text, while appendQueryParameter
                            // encodes it.
                            if (params == null || !params.contains("csecversionname")) {
                                String versionName = getVersionName(context);
                                if (!TextUtils.isEmpty(versionName)) {
                                    if (endsWithAmpersand) {
                                        urlBuilder.encodedQuery(url.getEncodedQuery() + "csecversionname" + "=" + versionName);
                                        endsWithAmpersand = false;
                                    } else {
                                        urlBuilder.appendQueryParameter("csecversionname", versionName);
                                    }
                                }
                            }

                            if (params == null || !params.contains("csecpkgname")) {
                                String pkgName = context.getPackageName();
                                if (!TextUtils.isEmpty(pkgName)) {
                                    if (endsWithAmpersand) {
                                        urlBuilder.encodedQuery(url.getEncodedQuery() + "csecpkgname" + "=" + pkgName);
                                        endsWithAmpersand = false;
                                    } else {
                                        urlBuilder.appendQueryParameter("csecpkgname", pkgName);
                                    }
                                }
                            }

                            // Presence of this name is what the check above treats as a URL
                            // already handled, so a request passing through twice is not given the
                            // parameters or signature again.
                            if (params == null || !params.contains("csecversion")) { // 不包括
                                if (endsWithAmpersand) {
                                    urlBuilder.encodedQuery(url.getEncodedQuery() + "csecversion" + "=" + "1.0.0.55");
                                } else {
                                    urlBuilder.appendQueryParameter("csecversion", "1.0.0.55");
                                }
                            }
                            startParam = urlBuilder.build().toString();
                        }
                    }

                    // Any failure setting the URL leaves builder null, which also skips the
                    // verification headers below and returns the original request.
                    try {
                        builder = request.newBuilder().url(startParam);
                    } catch (Exception e) {
                        // the builder stays null and the request goes on unchanged
                    }

                    if (builder != null) {
                        Map<String, String> extraHeaders = new HashMap<>();
                        String uuid = null;
                        String dpId = null;
                        String uId = null;
                        // Each identifier header follows one rule: it is added when the request
                        // has no headers at all, or has headers but not that exact key.
                        // containsKey is case-sensitive here, unlike the token check further down.
                        if (user != null && !TextUtils.isEmpty(user.userId)) {
                            if (request.headers() != null && request.headers().size() != 0) {
                                if (!request.headers().containsKey("csecuserid")) {
                                    uId = user.userId;
                                }
                            } else {
                                uId = user.userId;
                            }
                        }

                        if (request.headers() != null && request.headers().size() != 0) {
                            if (!request.headers().containsKey("csecuuid")) {
                                uuid = PassportUtils.getUuid(context);
                            }
                        } else {
                            uuid = PassportUtils.getUuid(context);
                        }

                        // The dpid is only looked up for the package that check accepts, and the
                        // check is given the field context, not the fallback used for the account
                        // lookup.
                        if (ReflectUtil.isDianpingPackage(context)) {
                            if (request.headers() != null && request.headers().size() != 0) {
                                if (!request.headers().containsKey("csecdpid")) {
                                    dpId = PassportUtils.getDpid(context);
                                }
                            } else {
                                dpId = PassportUtils.getDpid(context);
                            }
                        }

                        String mipUid = null;
                        if (epassportUserSdk != null && !TextUtils.isEmpty(epassportUserSdk.userId)) {
                            if (request.headers() != null && request.headers().size() != 0) {
                                if (!request.headers().containsKey("csecepuid")) {
                                    mipUid = epassportUserSdk.userId;
                                }
                            } else {
                                mipUid = epassportUserSdk.userId;
                            }
                        }

                        if (!TextUtils.isEmpty(uuid)) {
                            extraHeaders.put("csecuuid", uuid);
                        }

                        if (!TextUtils.isEmpty(dpId)) {
                            extraHeaders.put("csecdpid", dpId);
                        }

                        if (!TextUtils.isEmpty(uId)) {
                            extraHeaders.put("csecuserid", uId);
                        }

                        if (!TextUtils.isEmpty(mipUid)) {
                            extraHeaders.put("csecepuid", mipUid);
                        }

                        // The token header is skipped when any existing header name equals "token"
                        // ignoring case, found by scanning every entry.
                        if (user != null && !TextUtils.isEmpty(user.userName)) {
                            boolean tokenContainFlag = false;
                            if (request.headers() != null && request.headers().size() != 0) {
                                Set<Map.Entry<String, String>> entries = request.headers().entrySet();
                                Iterator<Map.Entry<String, String>> iterator = entries.iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry<String, String> entry = iterator.next();
                                    if (entry != null && "token".equalsIgnoreCase(entry.getKey())) {
                                        tokenContainFlag = true;
                                        break;
                                    }
                                }
                                if (!tokenContainFlag) {
                                    extraHeaders.put("token", user.userName);
                                }
                            } else {
                                extraHeaders.put("token", user.userName);
                            }
                        }

                        if (epassportUserSdk != null && !TextUtils.isEmpty(epassportUserSdk.userName)) {
                            if (request.headers() != null && request.headers().size() != 0) {
                                if (!request.headers().containsKey("eptoken")) {
                                    extraHeaders.put("eptoken", epassportUserSdk.userName);
                                }
                            } else {
                                extraHeaders.put("eptoken", epassportUserSdk.userName);
                            }
                        }

                        // extraHeaders is a HashMap, so these headers are added in no fixed order.
                        if (extraHeaders.size() > 0) {
                            for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                                builder.addHeaders(entry.getKey(), entry.getValue());
                            }
                        }

                        Map<String, String> className = null;
                        // A request is built here only to read the data to sign, after the new URL
                        // and extra headers are in place; the signature headers are added to the
                        // builder afterwards, so they are not themselves part of the signed input.
                        Request newRequest = builder.build();
                        if (newRequest != null) {
                            String mtgMethod = newRequest.method();
                            String mtgUrl = newRequest.url();
                            String mtgUa = null;
                            String mtgCE = null;
                            String mtgCT = null;

                            if (newRequest.headers() != null) {
                                mtgUa = newRequest.headers().get("User-Agent");
                                mtgCE = newRequest.headers().get("Content-Encoding");
                                mtgCT = newRequest.headers().get("Content-Type");
                            }
                            // Missing values are signed with fixed defaults: an empty content
                            // encoding and "text/html" as content type, while a missing User-Agent
                            // stays null.
                            if (TextUtils.isEmpty(mtgCE)) {
                                mtgCE = "";
                            }
                            if (TextUtils.isEmpty(mtgCT)) {
                                mtgCT = "text/html";
                            }
                            byte[] mtgBody = null;
                            InputStream inputStream = newRequest.input();

                            if (inputStream != null) {
                                try {
                                    // The mark limit of Integer.MAX_VALUE lets reset rewind over
                                    // the whole body; available is only a capacity hint, with 4 KB
                                    // used when it reports zero or less.
                                    if (inputStream.markSupported())
                                        inputStream.mark(Integer.MAX_VALUE);
                                    int len = inputStream.available();
                                    ByteArrayOutputStream bos;
                                    if (len > 0)
                                        bos = new ByteArrayOutputStream(len);
                                    else
                                        bos = new ByteArrayOutputStream(1024 * 4);
                                    byte[] buffer = new byte[1024 * 4];
                                    int tmp = 0;
                                    while ((tmp = inputStream.read(buffer)) != -1) {
                                        bos.write(buffer, 0, tmp);
                                    }
                                    // Rewinding lets the downstream send the same body that was
                                    // just read and signed.
                                    if (inputStream.markSupported()) {
                                        inputStream.reset();
                                    } else {
                                        // the stream was consumed, so the body is put back from the copy
                                        ByteArrayInputStream inputStreamNew = new ByteArrayInputStream(bos.toByteArray());
                                        builder.input(inputStreamNew);
                                    }
                                    // The signed bytes are the full copy; an exception while
                                    // reading leaves mtgBody null.
                                    mtgBody = bos.toByteArray();
                                } catch (Exception e) {
                                    // the body is signed as empty
                                }
                            }

                            try {
                                // Returns the signature headers as a map; an exception is only
                                // logged and leaves className null, which is reported as a failure
                                // below.
                                className = MTGuard.requestSignatureForBabelV4(mtgMethod, mtgUrl, mtgUa, mtgCE, mtgCT, mtgBody);

                            } catch (Exception e) {
                                LogTracker.log("signature-nv", "exception = " + e.getMessage());
                            }
                        }

                        // A non-empty map without a non-empty mtgsig entry is still reported as a
                        // failure, but all of its entries are added as headers anyway.
                        if (className != null && className.size() > 0) {
                            if (TextUtils.isEmpty(className.get("mtgsig"))) {
                                RiskCommonReport.reportValue("risk_sig_fail", 0, 100);
                            }

                            for (Map.Entry<String, String> entry : className.entrySet()) {
                                builder.addHeaders(entry.getKey(), entry.getValue());
                            }
                        } else {
                            RiskCommonReport.reportValue("risk_sig_fail", 0, 100);
                        }

                        LogTracker.log("common param", "url = " + startParam);
                        // getExtraHeaders merges the signature entries into extraHeaders, which is
                        // no longer used after this; the log shows null when no extra header was
                        // added, even if signature headers were.
                        LogTracker.log("common param", "header = " + (extraHeaders.size() == 0 ? null
                                : getExtraHeaders(extraHeaders, className)));
                    }
                }

                // Reached both by the already-handled path and the signing path; the verification
                // headers are added unless the query already names yodaReady, though they go into
                // the headers, not the query.
                if (builder != null) { // 有可能拦截拒绝，该builder为null
                    if ((params == null || !params.contains("yodaReady")) && YodaConfirm.isInterceptReady()) {
                        builder.addHeaders("yodaReady", "native");
                        builder.addHeaders("yodaVersion", YodaConfirm.getVersion());
                    }
                    if (h5Intercept) {
                        if (RiskCommonReport.shouldSample()) {
                            // Timing is reported only on the path where this interceptor signed,
                            // measured from the time taken in intercept.
                            RiskCommonReport.reportValue("risk_sig_consume", System.currentTimeMillis() - start, 1);
                        }
                    }
                    request = builder.build();
                }
            }
        }
        return request;
    }

    /**
     * Checks the host and path of the url against the white and black lists of the current strategy.
     */
    private static boolean isRiskDomainUrl(Context context, String url, String domain) {
        // Returns false for an empty URL, a missing context and system context, no strategy
        // config, an unparsable URL, a host outside the white list, an exact black-host match, or
        // a black-URL prefix match; true only when all checks pass.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (context == null) {
            context = ReflectUtil.getSystemContext();
        }
        if (context == null) {
            return false;
        }
        // The config is refreshed before the manager's monitor is taken; the reads of configInfo
        // that follow run while holding it.
        RiskStrategyManager.getInstance().refreshConfig(context);
        RiskStrategyManager manager = RiskStrategyManager.getInstance();
        synchronized (manager) {
            if (manager.configInfo == null || TextUtils.isEmpty(url)) {
                return false;
            }
            Uri uri;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                LogTracker.log("RiskStrategyManager", "parse url error " + e.getMessage());
                uri = null;
            }
            if (uri == null) {
                return false;
            }
            // The header value from the caller takes priority; if both it and the URL host are
            // empty, domain may be null, matchesHost then throws and the catch below returns
            // false.
            if (TextUtils.isEmpty(domain)) {
                domain = uri.getHost();
            }
            try {
                boolean inWhiteHost = false;
                List<String> whiteHost = manager.configInfo.white_host;
                // The white list is required: a missing or empty list leaves inWhiteHost false and
                // rejects every URL.
                if (whiteHost != null && whiteHost.size() > 0) {
                    for (int i = 0; i < manager.configInfo.white_host.size(); i++) {
                        if (matchesHost(domain, manager.configInfo.white_host.get(i))) {
                            inWhiteHost = true;
                            break;
                        }
                    }
                }
                if (!inWhiteHost) {
                    return false;
                }

                List<String> blackHost = manager.configInfo.black_host;
                if (blackHost != null && blackHost.size() > 0) {
                    for (int i = 0; i < manager.configInfo.black_host.size(); i++) {
                        // Black hosts must equal the domain exactly, so listing "example.com" does
                        // not exclude "a.example.com".
                        if (domain.equals(manager.configInfo.black_host.get(i))) {
                            return false;
                        }
                    }
                }

                // Host and path are joined without a separator. Example: domain "api.example.com"
                // and path "/v1/pay" give "api.example.com/v1/pay", which a black-URL entry
                // "api.example.com/v1" excludes by prefix, as it would "/v10/..." too.
                String hostPath = domain + uri.getPath();
                if (TextUtils.isEmpty(hostPath)) {
                    return false;
                }
                List<String> blackUrl = manager.configInfo.black_url;
                if (blackUrl != null && blackUrl.size() > 0) {
                    for (int i = 0; i < manager.configInfo.black_url.size(); i++) {
                        if (hostPath.startsWith(manager.configInfo.black_url.get(i))) {
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
                LogTracker.log("RiskStrategyManager", "parse isRiskDomainUrl error " + e.getMessage());
                return false;
            }
            return true;
        }
    }

    /**
     * Matches the host itself or one of its subdomains; an entry starting with "." matches subdomains only.
     */
    private static boolean matchesHost(String host, String entry) {
        // Examples: entry "example.com" matches "example.com" and "a.example.com" but not
        // "badexample.com"; ".example.com" matches "a.example.com" but not "example.com"; an empty
        // entry matches every host, since every string ends with "".
        if (entry.isEmpty() || entry.startsWith(".")) {
            return host.endsWith(entry);
        }
        return host.equals(entry) || host.endsWith("." + entry);
    }

    /**
     * Puts the signature entries into the given map, so on a shared key the signature value
     * replaces the extra header's value in what is logged.
     */
    private String getExtraHeaders(Map<String, String> extraHeaders, Map<String, String> className) {
        if (extraHeaders != null && className != null) {
            extraHeaders.putAll(className);
        }
        return getFormatHeaders(extraHeaders);
    }

    /**
     * Builds one "key:value," line per entry, skipping null entries and empty keys.
     */
    private String getFormatHeaders(Map<String, String> headers) {
        Set<Map.Entry<String, String>> header = headers.entrySet();
        if (header == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : header) {
            if (entry == null || (TextUtils.isEmpty(entry.getKey()))) {
                continue;
            }
            // token values are kept out of the log
            String value = ("token".equalsIgnoreCase(entry.getKey()) || "eptoken".equalsIgnoreCase(entry.getKey()))
                    ? "***" : entry.getValue();
            builder.append(entry.getKey()).append(":").append(value).append(",\n");
        }
        return builder.toString();
    }


    /**
     * Returns "" when the package lookup throws, and may return null when the package info has no
     * version name; the caller treats both as empty.
     */
    private static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        String version = "";
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
