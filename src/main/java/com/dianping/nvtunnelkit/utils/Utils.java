/*
 * Static helpers for a small JSON payload, a socket's IP string, string hashing, Fibonacci numbers
 * and a monotonic millisecond clock.
 */
package com.dianping.nvtunnelkit.utils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class Utils {

    public static String buildPayload(String binder, String payload) {
        if (StringUtils.isEmpty(binder)) {
            return "";
        }
        // LinkedHashMap keeps the keys in insertion order, f before d.
        Map<String, String> message = new LinkedHashMap<>();
        message.put("f", "ab");
        message.put("d", payload);
        JSONObject jsonObject = new JSONObject(message);
        return jsonObject.toString();
    }

    public static String getHostAddress(SocketAddress address) {
        String hostAddress = "";
        if (address instanceof InetSocketAddress) {
            InetAddress inetAddress = ((InetSocketAddress) address).getAddress();
            // Unresolved or non-Inet socket addresses give an empty string.
            hostAddress = inetAddress != null ? inetAddress.getHostAddress() : "";
        }
        return hostAddress;
    }

    public static int hashString(String s) {
        if (StringUtils.isEmpty(s)) return 1000;

        // The long may wrap on long input; masking keeps the low 31 bits, so the result is never
        // negative. E.g. "AB": 131*65+66 = 8581.
        long h = 0;
        for (int i = 0; i < s.length(); i++) {
            h = 131 * h + s.charAt(i);
        }
        return (int) (h & 0x7FFFFFFF);
    }

    public static int fibonacci(int n) {
        if (n <= 0) return 0;
        if (n == 1) return 1;
        if (n == 2) return 1;
        // Plain double recursion, so calls grow exponentially with n; fibonacci(5) = 5.
        return fibonacci(n - 1) + fibonacci(n - 2);
    }

    public static long nanoTimeMillis() {
        // Derived from System.nanoTime, so it only measures elapsed time and has no relation to
        // wall-clock time.
        return System.nanoTime() / 1000000;
    }
}
