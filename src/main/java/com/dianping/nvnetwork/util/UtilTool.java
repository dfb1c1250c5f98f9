/*
 * Static helpers for the networking layer: a cached 64-bit check, case-insensitive prefix
 * matching, an https scheme test, host matching against star patterns, and an ARM ABI check.
 */
package com.dianping.nvnetwork.util;

import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.Set;

public class UtilTool {

    public static int cached64BitFlag = -1;

    public static boolean is64Bit() {
        // 小于 0 表示还没有缓存
        if (cached64BitFlag >= 0) {
            return cached64BitFlag == 1;
        }

        if (Build.VERSION.SDK_INT >= 23) {
            // 6.0 以上可直接调用系统方法判断是否 64 位系统
            cached64BitFlag = Process.is64Bit() ? 1 : 0;
        } else {
            // 通过系统属性判断是否 64 位系统
            cached64BitFlag = Build.CPU_ABI.contains("64") ? 1 : 0;
        }

        return cached64BitFlag == 1;
    }

    public static boolean startsWithIgnoreCase(String filed, String tail) {
        String match = "";

        if (TextUtils.isEmpty(filed) || TextUtils.isEmpty(tail)) {
            return false;
        }

        // Only the first tail.length() characters of filed are compared, or all of filed when it
        // is not longer. So "HTTPS" against "http" matches, but "ht" against "http" does not.
        if (filed.length() > tail.length()) {
            match = filed.substring(0, tail.length());
        } else {
            match = filed;
        }

        return match.equalsIgnoreCase(tail);
    }

    public static boolean isHttpsUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.startsWith("https://");
    }

    public static boolean matchesAnyPattern(String host, Set<String> patterns) {
        if (TextUtils.isEmpty(host) || (patterns == null || patterns.isEmpty())) {
            return false;
        }

        for (String domain : patterns) {
            if (TextUtils.isEmpty(domain)) {
                continue;
            }

            // A pattern that is exactly "*" matches every non-empty host. Other star patterns are
            // split at the star.
            if (domain.contains("*")) {
                if ("*".equals(domain)) {
                    return true;
                }

                // 按 * 拆分为前缀和后缀
                String[] rules = domain.split("\\*");
                // A trailing star such as "api.*" splits into the single part "api.", so any host
                // starting with "api." matches.
                if (rules.length == 1 && host.startsWith(rules[0])) {
                    return true;
                }

                // A leading or inner star gives two parts: "*.a.com" becomes "" and ".a.com", so
                // "x.a.com" matches through endsWith. Patterns that split into three or more parts
                // never match.
                if (rules.length == 2 && (host.startsWith(rules[0]) && host.endsWith(rules[1]))) {
                    return true;
                }

            } else {
                // Star-free patterns need an exact, case-sensitive match.
                if (host.equals(domain)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * One pattern, matched as in matchesAnyPattern.
     */
    public static boolean isMatch(String host, String pattern) {
        // A null or empty pattern never matches, since matchesAnyPattern skips empty entries.
        return matchesAnyPattern(host, java.util.Collections.singleton(pattern));
    }

    /**
     * The QUIC engine is native code built for ARM ABIs only.
     */
    public static boolean supportsQuic() {
        // Returns true as soon as any listed ABI name begins with "arm", which covers both 32-bit
        // and 64-bit ARM names.
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi != null && abi.startsWith("arm")) {
                return true;
            }
        }
        return false;
    }
}
