/*
 * Parses a URI's query into a Bundle and classifies a launch link by its scheme prefix.
 */
package com.meituan.android.neohybrid.protocol.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class UriUtils {
    public interface UriQueryIterator {
        void onIterateQuery(String name, String value);
    }

    /**
     * 解析Uri的Query，并以Key-Value的键值对方式存储到Bundle中
     *
     * @param uri      Uri对象
     * @param iterator 存储结果的Bundle
     */
    public static void parseQueryIntoBundle(Uri uri, Bundle iterator) {
        // Opaque URIs such as mailto links have no parsable query and leave the Bundle untouched.
        if (uri == null || uri.isOpaque()) {
            return;
        }
        String query = uri.getEncodedQuery();
        if (TextUtils.isEmpty(query)) {
            return;
        }

        int last = 0;
        int next;
        String key;
        String value;
        boolean hasMore = true;
        int length = query.length();
        while (hasMore) {
            next = query.indexOf('&', last);
            int end = next != -1 ? next : length;

            int separator = query.indexOf('=', last);
            if (separator > end || separator == -1) {
                separator = end;
            }

            // An empty key, as in "=x" or "&&", is skipped. For "a=1&a=2&b=null&c" the Bundle ends
            // with a="1" and c="".
            if (separator > last) {
                key = query.substring(last, separator);
                if (separator == end) {
                    value = "";
                } else {
                    value = query.substring(separator + 1, end);
                }
                if ("url".equalsIgnoreCase(key) && value.contains("?")) {
                    //url参数的值中含有'?'时，截取'='后的所有内容，作为name为url的参数
                    value = query.substring(separator + 1);
                    next = -1;
                }

                String name = Uri.decode(key);
                String decodeValue = Uri.decode(value);

                // Key and value are compared after decoding, so "%6Eull" is also treated as
                // "null".
                if ((!iterator.containsKey(name)) && (!"null".equalsIgnoreCase(decodeValue))) {
                    //只保留首次出现的key，并忽略值为"null"的参数
                    iterator.putString(name, decodeValue);
                }
            }
            if (next == -1) {
                hasMore = false;
            } else {
                last = next + 1;
            }
        }
    }



    /**
     * 获取来源类型
     * 启动H5或Recce的链接
     *
     * @param uri 链接字符串
     * @return {@link String }
     */
    public static String getSourceType(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "unknown";
        }
        if (uri.startsWith("recce://")) {
            return "recce";
        }
        return "webview";
    }
}
