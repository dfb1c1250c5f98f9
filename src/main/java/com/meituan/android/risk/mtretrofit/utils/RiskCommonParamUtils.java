/*
 * Decides whether a request URL falls under risk checking and builds the extra parameters sent
 * with such requests. needRiskCheck refreshes the shared RiskStrategyManager config, then runs the
 * URL through a host whitelist, a host blacklist and a URL-prefix blacklist while holding the
 * manager's monitor. getCommonParams returns only the user, device and token values that the
 * caller's map lacks. appendAntiCrawlParams adds client identity pairs to the query string unless
 * they are already there, and mergeParamsToString folds one map into another and flattens it to
 * text. The class keeps no state of its own.
 */
package com.meituan.android.risk.mtretrofit.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.risk.mtretrofit.bean.User;
import com.meituan.android.risk.mtretrofit.monitor.log.LogTracker;
import com.meituan.android.risk.mtretrofit.strategy.RiskStrategyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RiskCommonParamUtils {
    /**
     * 判断给定的url是否需要走风控流程
     */
    public static boolean needRiskCheck(Context context, String url, String domain) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // A null context falls back to the one ReflectUtil returns; with neither, the config
        // cannot be refreshed, so the URL is not checked.
        if (context == null) {
            context = ReflectUtil.getSystemContext();

            if (context == null) {
                return false;
            }
        }

        //1.如果没配置就是全都不过风控
        //2.黑名单中的不过风控
        RiskStrategyManager.getInstance().refreshConfig(context);

        boolean result = true;
        boolean isInhost = false;
        boolean isInBlackHost = false;
        boolean isInurl = false;
        RiskStrategyManager riskStrategyManager = RiskStrategyManager.getInstance();
        // The whole decision runs under the manager's monitor, so riskConfig and its three lists
        // are all read while holding one lock.
        synchronized (riskStrategyManager) {
            if (riskStrategyManager.riskConfig == null || TextUtils.isEmpty(url)) {
                return false;
            }

            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                LogTracker.log("RiskStrategyManager", "parse url error " + e.getMessage());
            }
            if (uri == null) {
                return false;
            }

            String host = uri.getHost();
            // An explicit domain replaces the URL's host for all three list checks, but the path
            // in step 3 still comes from the URL. If both are empty, domain stays null, the
            // whitelist loop throws, and the catch turns that into false.
            if (TextUtils.isEmpty(domain)) {
                domain = host;
            }
            try {
                //1 白名单host，按后缀匹配
                List<String> whiteHost = riskStrategyManager.riskConfig.white_host;
                // An absent or empty whitelist leaves isInhost false, so no URL is checked at all.
                // Matching is by suffix: domain api.example.com matches the entry example.com.
                if (whiteHost != null && whiteHost.size() > 0) {
                    for (int i = 0; i < riskStrategyManager.riskConfig.white_host.size(); i++) {
                        String whiteHostSingle = riskStrategyManager.riskConfig.white_host.get(i);
                        if (domain.endsWith(whiteHostSingle)) {
                            isInhost = true;
                            break;
                        }
                    }
                }
                if (!isInhost) {
                    return false;
                }
                //2 黑名单host
                List<String> blackHost = riskStrategyManager.riskConfig.black_host;
                if (blackHost != null && blackHost.size() > 0) {
                    for (int i = 0; i < riskStrategyManager.riskConfig.black_host.size(); i++) {
                        //域名直接用equals
                        String blackHostSingle = riskStrategyManager.riskConfig.black_host.get(i);
                        // Unlike the whitelist, this needs an exact match, so blacklisting
                        // example.com does not exclude api.example.com.
                        if (domain.equals(blackHostSingle)) {
                            isInBlackHost = true;
                            break;
                        }
                    }
                }
                if (isInBlackHost) {
                    return false;
                }
                //3 黑名单url,用host加上path,校验
                String hurl = domain + uri.getPath();
                if (TextUtils.isEmpty(hurl)) {
                    return false;
                }
                List<String> blackUrl = riskStrategyManager.riskConfig.black_url;
                if (blackUrl != null && blackUrl.size() > 0) {
                    for (int i = 0; i < riskStrategyManager.riskConfig.black_url.size(); i++) {
                        String blackUrlSingle = riskStrategyManager.riskConfig.black_url.get(i);
                        if (hurl.startsWith(blackUrlSingle)) {
                            isInurl = true;
                            break;
                        }
                    }
                }
                if (isInurl) {
                    return false;
                }
            } catch (Exception e) {
                LogTracker.log("RiskStrategyManager", "parse isRiskDomainUrl error " + e.getMessage());
                // Any exception in the list checks, such as a null list entry or a null domain,
                // makes the answer false.
                result = false;
            }
        }
        // result is still true here only when the URL passed all three lists.
        return result;
    }

    /**
     * 公共参数
     * <p>
     * 注意 此处是插入的参数，且本身存在的话，不会覆盖
     *
     * @param source   当前的业务参数
     * @param user     当前用户
     * @param epUser   当前epUser
     * @param platform 当前的平台号
     */
    public static Map<String, String> getCommonParams(Context context, Map<String, String> source,
                                                      User user, User epUser, int platform) {
        // Only new pairs go into this fresh map. source is only read, never written, so the caller
        // has to merge the result itself.
        Map<String, String> paramMap = new HashMap<>();

        // Each key below is added only when its value is non-empty and source does not already
        // have the key. A null or empty source counts as lacking every key.
        if (user != null && !TextUtils.isEmpty(user.userId)) {
            if ((source == null || source.size() == 0)) {
                paramMap.put("csecuserid", user.userId);
            } else {
                if (!source.containsKey("csecuserid")) {
                    paramMap.put("csecuserid", user.userId);
                }
            }
        }
        if ((source == null || source.size() == 0)) {
            String uuidRealOrFake = PassportUtils.getUuid(context, platform);
            if (!TextUtils.isEmpty(uuidRealOrFake)) {
                paramMap.put("csecuuid", uuidRealOrFake);
            }

        } else {
            // The uuid lookup is skipped entirely when the caller has already supplied csecuuid.
            if (!source.containsKey("csecuuid")) {
                String uuidRealOrFake = PassportUtils.getUuid(context, platform);
                if (!TextUtils.isEmpty(uuidRealOrFake)) {
                    paramMap.put("csecuuid", uuidRealOrFake);
                }
            }
        }

        // 只有点评app才添加csecdpid
        if (ReflectUtil.isDianpingApp(context)) {
            if ((source == null || source.size() == 0)) {
                String dpidRealOrFake = PassportUtils.getDpid(context, platform);
                if (!TextUtils.isEmpty(dpidRealOrFake)) {
                    paramMap.put("csecdpid", dpidRealOrFake);
                }
            } else {
                if (!source.containsKey("csecdpid")) {
                    String dpidRealOrFake = PassportUtils.getDpid(context, platform);
                    if (!TextUtils.isEmpty(dpidRealOrFake)) {
                        paramMap.put("csecdpid", dpidRealOrFake);
                    }
                }
            }
        }
        if (epUser != null && !TextUtils.isEmpty(epUser.userId)) {
            if ((source == null || source.size() == 0)) {
                paramMap.put("csecepuid", epUser.userId);
            } else {
                if (!source.containsKey("csecepuid")) {
                    paramMap.put("csecepuid", epUser.userId);
                }
            }
        }
        if (user != null && !TextUtils.isEmpty(user.userToken)) {
            if ((source == null || source.size() == 0)) {
                paramMap.put("token", user.userToken);
            } else {
                // Unlike the other keys, token is matched without regard to case, so an existing
                // TOKEN or Token also blocks it. Null entries are skipped.
                boolean hasToken = false;
                for (Map.Entry<String, String> entry : source.entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    if ("token".equalsIgnoreCase(entry.getKey())) {
                        hasToken = true;
                        break;
                    }
                }
                if (!hasToken) {
                    paramMap.put("token", user.userToken);
                }
            }
        }

        if (epUser != null && !TextUtils.isEmpty(epUser.userToken)) {
            if ((source == null || source.size() == 0)) {
                paramMap.put("eptoken", epUser.userToken);
            } else {
                if (!source.containsKey("eptoken")) {
                    paramMap.put("eptoken", epUser.userToken);
                }
            }
        }
        return paramMap;
    }

    /**
     * 添加非陪爬参数
     * platform    客户端平台
     * versionname 客户端版本号
     * pkgname     客户端安装包包名
     * version     版本
     */
    public static String appendAntiCrawlParams(Context context, String url) {
        // Returns the input unchanged for a null context or an empty url. Otherwise each of the
        // four csec keys is added only if the original query lacks it, and existing values are
        // never overwritten.
        if (context == null || TextUtils.isEmpty(url)) {
            return url;
        }
        Uri clipUri = Uri.parse(url);
        if (clipUri == null) {
            return url;
        }
        Uri.Builder builder = clipUri.buildUpon();

        // b is true when the original encoded query ends with an ampersand, as in a=1&. The first
        // missing key is then written straight after that ampersand so no separator is doubled. b
        // is then cleared, so later keys go through appendQueryParameter, which adds its own
        // separator. For a=1& this gives a=1&csecplatform=1&csecversionname=…
        boolean b = TextUtils.isEmpty(clipUri.getEncodedQuery()) == false && clipUri.getEncodedQuery().endsWith("&");
        // The key set comes from the original URI, so keys added by this method are never seen by
        // the later checks.
        Set<String> paramKeys = clipUri.getQueryParameterNames();

        if (paramKeys == null || !paramKeys.contains("csecplatform")) {
            if (b) {
                // encodedQuery replaces the whole query with the encoded original plus this pair.
                // The pair is not encoded.
                builder.encodedQuery(new StringBuilder(clipUri.getEncodedQuery())
                        .append("csecplatform").append("=").append("1").toString());
                b = false;
            } else {
                builder.appendQueryParameter("csecplatform", "1");
            }
        }
        if (paramKeys == null || !paramKeys.contains("csecversionname")) {
            String versionName = "";
            //获取版本号
            PackageManager pm = context.getPackageManager();
            // If the package lookup fails, versionName stays empty and that key is left out.
            try {
                versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
                versionName = "";
            }
            if (!TextUtils.isEmpty(versionName)) {
                if (b) {
                    builder.encodedQuery(new StringBuilder(clipUri.getEncodedQuery())
                            .append("csecversionname").append("=").append(versionName).toString());
                    b = false;
                } else {
                    builder.appendQueryParameter("csecversionname", versionName);
                }
            }
        }
        if (paramKeys == null || !paramKeys.contains("csecpkgname")) {
            String pkgName = context.getPackageName();
            if (!TextUtils.isEmpty(pkgName)) {
                if (b) {
                    builder.encodedQuery(new StringBuilder(clipUri.getEncodedQuery())
                            .append("csecpkgname").append("=").append(pkgName).toString());
                    b = false;
                } else {
                    builder.appendQueryParameter("csecpkgname", pkgName);
                }
            }
        }
        // This is the last key, so b does not need to be cleared here.
        if (paramKeys == null || !paramKeys.contains("csecversion")) {
            if (b) {
                builder.encodedQuery(new StringBuilder(clipUri.getEncodedQuery())
                        .append("csecversion").append("=").append("1.0.0.55").toString());
            } else {
                builder.appendQueryParameter("csecversion", "1.0.0.55");
            }
        }
        return builder.build().toString();
    }

    /**
     * puv is copied into source and replaces the values of any shared keys, so the caller's source
     * map is changed. Each entry with a non-empty key becomes key:value followed by a comma and a
     * newline, in the map's iteration order; for example, {a=1} gives "a:1,\n". source must be
     * non-null.
     */
    public static String mergeParamsToString(Map<String, String> source, Map<String, String> puv) {
        if (puv != null) {
            source.putAll(puv);
        }

        Set<Map.Entry<String, String>> set = source.entrySet();
        if (set != null) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : set) {
                if (entry == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(entry.getKey())) {
                    sb.append(entry.getKey()).append(":").append(entry.getValue()).append(",\n");
                }
            }
            return sb.toString();
        }
        return null;
    }

}
