/*
 * Supplies the KNB web manager with allowed URL schemes and prefixes, building fresh HashSets from
 * two fixed lists on each call.
 */
package com.meituan.longcat.android.common.knb;

import androidx.annotation.NonNull;

import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * KNB WebView White List Configuration
 */
public class KNBWhiteSet implements KNBWebManager.IWhiteSet {
    public static final List<String> schemeWhiteList = Arrays.asList("http", "https");
    /**
     * Non-web prefixes the KNB container is allowed to handle; Arrays.asList makes this list
     * fixed-size, so new entries have to be added to this literal.
     */
    public static final List<String> prefixWhiteList = Arrays.asList("tel", "geo", "mailto", "imeituan",
            "meituanpayment", "weixin", "mqqapi", "alipay", "alipays", "mttower", "wtloginmqq",
            "qqmap", "bizmeituan", "baidumap", "iosamap", "comgooglemaps", "paesuperbank",
            "meituanwaimai", "market", "dianping", "mobike", "yoda", "sms", "meituan", "longcat");

    @Override
    public final Set<String> getHostWhiteSet() {
        // Returns null; no host list is supplied.
        return null;
    }

    @Override
    @NonNull
    public final Set<String> getPrefixWhiteSet() {
        return new HashSet<>(prefixWhiteList);
    }

    @Override
    @NonNull
    public final Set<String> getSchemeWhiteSet() {
        return new HashSet<>(schemeWhiteList);
    }
}
