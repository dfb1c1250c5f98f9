/*
 * Decides whether a request URL exposes privacy query parameters, using a ConfigProtocol that must
 * be assigned to the shared instance before checks. checkAndFilterURL returns a DefFilterResult
 * whose status records the outcome. The result carries either the original URL or a rebuilt one
 * stripped of flagged parameters. Any status code other than 2 or 1 is logged.
 * supportedPrivacyTypesForURL instead answers, per host, a bitmask of the privacy types that host
 * may receive.
 */
package com.meituan.android.privacy.impl;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.meituan.android.privacy.interfaces.INetFilter;
import com.meituan.android.privacy.interfaces.def.netfilter.DefFilterResult;
import com.meituan.android.privacy.interfaces.monitor.LogDelegate;
import com.meituan.android.privacy.interfaces.monitor.LogDelegateFactory;

import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import okhttp3.HttpUrl;

/**
 *
 * 用途:
 *   1.检测url是否会导致隐私数据外露
 *   2.若会,返回filter过的url,否则原url
 */
public class PrivacyNetFilter implements INetFilter {

    /**
     * Lazily created singleton; volatile lets the double-checked locking in getInstance publish a
     * fully built object.
     */
    public static volatile PrivacyNetFilter instance;

    public static PrivacyNetFilter getInstance() {
        if (instance == null) {
            synchronized (PrivacyNetFilter.class) {
                if (instance == null) {
                    instance = new PrivacyNetFilter();
                }
            }
        }
        return instance;
    }

    /**
     * Null until set externally; while null, checkAndFilterURL reports status -100 and
     * supportedPrivacyTypesForURL returns 0.
     */
    public volatile ConfigProtocol configProtocol;
    /**
     * Entries are matched against the host with contains, so an entry also matches any longer host
     * containing it; the default empty set is immutable, so the field must be replaced rather than
     * added to.
     */
    public Set<String> exemptHosts = Collections.emptySet();

    @VisibleForTesting
    public PrivacyNetFilter() {
    }

    /**
     * @param url      请求的url
     * @return 过滤结果
     */
    @Override
    public final IFilterResult checkAndFilterURL(@NonNull String url) {
        long start = SystemClock.elapsedRealtime();
        DefFilterResult filterResult;
        if (configProtocol == null) {
            filterResult = new DefFilterResult();
            // 未初始化
            filterResult.status = -100;
            // 应对空的情况
            filterResult.url = url;
        } else {
            filterResult = checkAndFilterURLInner(url);
        }

        // 2: 无隐私参数, 1: 无需过滤
        if (filterResult.statusCode() != 2
                && filterResult.statusCode() != 1) {
            // The delegate is read once into a local so the null check and the call see the same
            // object.
            LogDelegate delegate = LogDelegateFactory.logDelegate;
            if (delegate != null) {
                filterResult.costTime = SystemClock.elapsedRealtime() - start;
                delegate.logIllegalFilter(filterResult, 0);
            }
        }

        return filterResult;
    }

    @Override
    public final long supportedPrivacyTypesForURL(@NonNull String url) {
        // Returns 0, meaning no type allowed, for a null URL, no config, privacy mode, an
        // unparsable host or a blacklisted one; only the last two are logged.
        if (url == null || configProtocol == null) {
            return 0;
        }
        if (configProtocol.isInPrivacyMode()) {
            return 0;
        }
        LogDelegate delegate = LogDelegateFactory.logDelegate;
        String host = parseHost(url);
        DefFilterResult filterResult = new DefFilterResult();
        filterResult.url = url;

        if (host == null) {
            if (delegate != null) {
                filterResult.status = -101;
                delegate.logIllegalFilterFromCheck(filterResult, 0);
            }
            return 0;
        }

        if (configProtocol.isInBlackList(host)) {
            if (delegate != null) {
                filterResult.status = -2;
                delegate.logIllegalFilterFromCheck(filterResult, 0);
            }
            return 0;
        }

        // An exempt host allows every type: Long.MAX_VALUE has all bits set except the sign bit.
        for (String h : exemptHosts) {
            if (host.contains(h)) {
                return Long.MAX_VALUE;
            }
        }
        ConfigForUrl config = configProtocol.parseConfig(host);
        // 兜底,输出配置
        filterResult.rules = config.rules();
        filterResult.privacyTypes = config.supportedPrivacyTypesForURL();
        // Logs only when the host config allows nothing, even if the empty-config branch below
        // then returns Long.MAX_VALUE.
        if (filterResult.privacyTypes == 0 && delegate != null) {
            delegate.logIllegalFilterFromCheck(filterResult, 0); // 只有没拦到东西才会打点
        }

        // A host with no allowed types still gets everything when the whole config reports empty,
        // so a blank config does not restrict requests.
        if (config.supportedPrivacyTypesForURL() == 0 && configProtocol.isConfigEmpty()) {
            return Long.MAX_VALUE;
        } else {
            return config.supportedPrivacyTypesForURL();
        }
    }

    /**
     * @param urlString        请求的url
     * @return 过滤结果
     */
    private DefFilterResult checkAndFilterURLInner(@NonNull String urlString) {
        DefFilterResult filterResult = new DefFilterResult();
        filterResult.url = urlString;

        // OkHttp's HttpUrl.parse returns null for malformed or non-http(s) URLs; that or a missing
        // "://" yields status -101 with no filtered URL.
        HttpUrl url = HttpUrl.parse(urlString);
        String host = parseHost(urlString);
        if (url == null || host == null) {
            filterResult.status = -101;
            return filterResult;
        }

        if (configProtocol.isInBlackList(host)) {
            filterResult.status = -2;
            return filterResult;
        }

        // Privacy args are found from query parameter names only; values are never inspected.
        Set<PrivacyArgs> queryArgs = configProtocol.privacyArgs(url.queryParameterNames());
        // 可能一组数据都拿不到
        if (queryArgs.isEmpty()) {
            filterResult.status = 2;
            filterResult.filteredUrl = urlString;
            return filterResult;
        }

        if (!configProtocol.isInPrivacyMode()) {
            ConfigForUrl config = configProtocol.parseConfig(host);
            // 兜底,输出配置
            filterResult.rules = config.rules();
            long configTypes = config.supportedPrivacyTypesForURL();
            // Args whose type shares any bit with the host's allowed mask are dropped as
            // permitted, e.g. mask 0b0110 removes an arg of type 0b0010 but keeps one of type
            // 0b1000.
            Iterator<PrivacyArgs> it = queryArgs.iterator();
            while (it.hasNext()) {
                if ((it.next().privacyType & configTypes) != 0) {
                    it.remove();
                }
            }

            if (queryArgs.isEmpty()) {
                filterResult.status = 1;
                filterResult.filteredUrl = urlString;
                return filterResult;
            }

            for (String s : exemptHosts) {
                // Uses OkHttp's parsed host here, unlike the raw parseHost string used for the
                // blacklist check.
                if (url.host().contains(s)) {
                    filterResult.status = 1;
                    filterResult.filteredUrl = urlString;
                    return filterResult;
                }
            }

            // blockedTypes is the OR of the remaining args' types, e.g. 0b1000 | 0b0001 = 0b1001.
            filterResult.blockedTypes = 0L;
            for (PrivacyArgs arg : queryArgs) {
                filterResult.blockedTypes |= arg.privacyType;
            }

            // With double check on, status -1 falls through to the rebuild; otherwise status 3
            // reports the args but returns the URL unchanged.
            if (config.inDoubleCheck()) {
                // 双重校验:去掉隐私参数
                filterResult.status = -1;
            } else {
                filterResult.status = 3;
                filterResult.filteredUrl = urlString;
                return filterResult;
            }
        } else {
            // 隐私模式:去掉隐私参数
            filterResult.status = -3;
        }

        // 去掉隐私参数后重建url
        HttpUrl.Builder newUrlBuilder = new HttpUrl.Builder();
        newUrlBuilder.scheme(url.scheme());
        newUrlBuilder.username(url.username());
        newUrlBuilder.password(url.password());
        newUrlBuilder.host(url.host());
        newUrlBuilder.port(url.port());
        newUrlBuilder.encodedPath(url.encodedPath());

        // Parameters are re-added in order by decoded name and value, which the builder
        // re-encodes; a probe PrivacyArgs with only paramName set matches by name, so every
        // occurrence of a flagged name is dropped, duplicates included.
        for (int i = 0; i < url.querySize(); i++) {
            String queryName = url.queryParameterName(i);
            PrivacyArgs arg = new PrivacyArgs();
            arg.paramName = queryName;
            if (!queryArgs.contains(arg)) {
                newUrlBuilder.addQueryParameter(url.queryParameterName(i), url.queryParameterValue(i));
            }
        }

        newUrlBuilder.fragment(url.fragment());
        filterResult.filteredUrl = newUrlBuilder.build().toString();
        return filterResult;
    }

    public static String parseHost(@NonNull String urlString) {
        int pos1 = urlString.indexOf("://");
        if (pos1 == -1) {
            return null;
        } else {
            int pos2 = pos1 + 3;
            int q = urlString.indexOf('?', pos2);
            if (q == -1) {
                q = urlString.indexOf('#', pos2);
                if (q == -1) {
                    q = urlString.length();
                }
            }
            String host = urlString.substring(pos2, q);
            return host;
        }
    }

    public interface ConfigProtocol {
        /**
         * 从url参数名中找出隐私参数
         */
        Set<PrivacyArgs> privacyArgs(@NonNull Set<String> urlParams);

        boolean isInBlackList(@NonNull String host);

        /**
         * 是否开隐私模式
         */
        boolean isInPrivacyMode();

        boolean isConfigEmpty();

        /**
         * 解析该host下的过滤配置
         *
         * @param host host
         * @return config for this host
         */
        ConfigForUrl parseConfig(@NonNull String host);

        String toStatusString();
    }

    /**
     * Per-host rules from parseConfig: the allowed-types bitmask drives both public checks, and
     * inDoubleCheck picks rebuilding over pass-through.
     */
    public interface ConfigForUrl {
        boolean inDoubleCheck();

        boolean isExactlyMatch();

        long supportedPrivacyTypesForURL();

        String rules();
    }

    /**
     * Equality and hashing use paramName only, so a name-only probe finds a set member whatever
     * its privacyType; paramName must be non-null for equals.
     */
    public static class PrivacyArgs {
        public String paramName;
        public long privacyType;

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PrivacyArgs that = (PrivacyArgs) o;
            return paramName.equals(that.paramName);
        }

        @Override
        public final int hashCode() {
            return Objects.hash(paramName);
        }
    }
}
