/*
 * Decides whether a request URL should get passport standard handling. shouldUseStandard parses
 * the URL, tries the built-in local config unless disabled, then the current remote config under a
 * read lock, and matchBean applies host-level, exact-host and dot-suffix rules with whitelist and
 * blacklist path prefixes. isEnabled loads a saved config from storage once and registers the Horn
 * key, and setConfig swaps the shared config under the write lock.
 */
package com.meituan.passport.standard.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.msi.util.HornConfigListener;
import com.meituan.passport.standard.pojo.StandardHornBean;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class StandardHornUtil {
    /**
     * The write lock guards swapping config and the read lock covers a matching pass over it.
     */
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Starts as an empty bean with every switch false until a stored or remote config is set.
     */
    public static volatile StandardHornBean config = new StandardHornBean();


    /**
     * An entry starting with a dot matches any host ending with it, so .b.com matches a.b.com;
     * other entries must equal the host exactly.
     */
    public static boolean matchHost(List<String> list, String host) {
        if (list == null || list.isEmpty() || list.size() == 0 || TextUtils.isEmpty(host)) {
            return false;
        }

        for (String v : list) {
            if (v.startsWith(".")) {
                if (host.endsWith(v)) {
                    return true;
                }
            } else if (TextUtils.equals(host, v)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Plain entries match as prefixes; an entry with braces is split around the first { and first
     * } into a head and tail that must start and end the target. Example: /user/{id}/info gives
     * head /user/ and tail /info, so /user/42/info matches.
     */
    public static boolean matchPrefix(List<String> list, String target) {
        if (list == null || list.isEmpty() || list.size() == 0 || TextUtils.isEmpty(target)) {
            return false;
        }
        for (String pre : list) {
            if (target.startsWith(pre)) {
                return true;
            } else if (pre.contains("{") && pre.contains("}")) {
                int start = pre.indexOf("{");
                int end = pre.indexOf("}");
                String prePre = pre.substring(0, start);
                String postPre = end + 1 == pre.length() ? "" : pre.substring(end + 1);
                if (TextUtils.isEmpty(prePre) && (target.endsWith(postPre))) {
                    return true;
                }
                if (TextUtils.isEmpty(postPre) && target.startsWith(prePre)) {
                    return true;
                }
                if (target.startsWith(prePre) && target.endsWith(postPre)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * w matches when the path hits the whitelist, b when it misses the blacklist (a null blacklist
     * accepts every path), wb when it misses the blacklist and hits the whitelist; any other
     * status returns false.
     */
    public static boolean matchItem(String target, StandardHornBean.StandardHornItemBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.status)) {
            return false;
        }
        switch (bean.status) {
            case "w": {
                return matchPrefix(bean.whiteList, target);
            }
            case "b": {
                return !matchPrefix(bean.blackList, target);
            }
            default: {
                if (TextUtils.equals("wb", bean.status) && !matchPrefix(bean.blackList, target)) {
                    return matchPrefix(bean.whiteList, target);
                }
            }
        }
        return false;
    }

    /**
     * Set before loading, so later calls skip the load even if it fails.
     */
    public static volatile boolean initialized;

    public static boolean isEnabled() {
        if (!initialized) {
            initialized = true;
            final String json = CipStorageUtils.getFromStorage("android_passport_std_config_object", "global_mt_passport_standard");
            if (!TextUtils.isEmpty(json)) {
                try {
                    StandardHornBean bean = new Gson().fromJson(json, StandardHornBean.class);
                    if (bean != null) {
                        setConfig(bean);
                        LoganManager.log("parseBean:", config.toString(), "");
                    }
                } catch (Throwable t) {
                    LoganManager.log("parseBean,", "Exception e=" + t, "");
                }
            }
            Horn.register("passport_std_config", HornConfigListener.STANDARD_HORN);
        }
        // True when the remote switch is on or local config is not disabled; with the initial
        // empty bean this is true.
        return config.enable || !config.disableLocalConfig;
    }

    /**
     * 判断url是否命中标准化配置
     *
     * @param url 接口完整链接
     * @return 命中返回true
     */
    public static boolean shouldUseStandard(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        final URI parse = StandardUtils.parseUri(url);
        if (parse == null) {
            return false;
        }
        final String host = parse.getHost();
        final String path = parse.getPath();

        if (TextUtils.isEmpty(host)) {
            return false;
        }


        // 接口级别生效
        if (!config.disableLocalConfig) {
            // The local defaults are checked without the lock since getLocalBean assigns its bean
            // only once.
            StandardHornBean bean = StandardHornBean.getLocalBean();
            if (matchBean(bean, host, path)) {
                return true;
            }
        }

        //Horn配置

        lock.readLock().lock();
        try {

            // 不开启下面默认关闭
            if (!config.enable) {
                return false;
            }
            return matchBean(config, host, path);
        } finally {
            lock.readLock().unlock();
        }
    }


    //先按完整域名查找，再按以"."开头的域名后缀查找
    public static boolean matchBean(StandardHornBean bean, String host, String path) {
        // The host-level item applies only with status wb and needs the host to miss the blacklist
        // and hit the whitelist.
        StandardHornBean.StandardHornItemBean hostBean = bean.hostBean;
        //先看host级别
        if (hostBean != null && TextUtils.equals("wb", hostBean.status)
                && !matchHost(hostBean.blackList, host) && matchHost(hostBean.whiteList, host)) {
            return true;
        }
        Map<String, StandardHornBean.StandardHornItemBean> pathMap = bean.pathBeanMap;
        boolean isEmpty = pathMap == null || pathMap.isEmpty() || pathMap.size() == 0;
        if (isEmpty) {
            return false;
        }
        // An exact host key decides the result outright, even when it fails, without trying
        // suffixes.
        if (bean.pathBeanMap.containsKey(host)) {
            return matchItem(path, bean.pathBeanMap.get(host));
        }

        // Tries suffixes from each dot left to right, so the longest wins: for a.b.com it tries
        // .b.com, then .com.
        for (int i = 0; i < host.length() - 1; i++) {
            char c = host.charAt(i);
            if (c == '.') {
                String host2 = host.substring(i);
                if (bean.pathBeanMap.containsKey(host2)) {
                    return matchItem(path, bean.pathBeanMap.get(host2));
                }
            }
        }
        return false;
    }

    /**
     * Set config.
     *
     * @param config the config
     */
    public static void setConfig(StandardHornBean config) {
        lock.writeLock().lock();
        try {
            StandardHornUtil.config = config;
        } finally {
            lock.writeLock().unlock();
        }
    }
}
