/*
 * Parses a hierarchical URI's encoded query into a map supplied by the caller, splitting on '&'
 * and '=' and decoding each key and value. The first occurrence of a key wins, and values equal to
 * "null" in any letter case are dropped. A "url" parameter whose value contains '?' takes in the
 * whole rest of the query. A callback interface for iterating key-value pairs is declared
 * alongside.
 */
package com.meituan.android.neohybrid.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

public class UriUtils {

    public interface UriQueryIterator {
        /**
         * iterate key value of uri query.
         * 
         * @param key query key
         * @param value query value
         */
        void onIterateQuery(String key, String value);
    }

    public static void parseQuery(Uri uri, Map<String, String> uriParams) {
        // A null or opaque URI has no query to parse, so the map is left untouched.
        if (uri == null || uri.isOpaque()) {
            return;
        }
        String currentQuery = uri.getEncodedQuery();
        if (TextUtils.isEmpty(currentQuery)) {
            return;
        }
        int start = 0;
        int end = currentQuery.length();
        while (true) {
            int next = currentQuery.indexOf('&', start);
            int endSegment = next == -1 ? end : next;

            // The '=' search can land in a later segment. Clamping it to endSegment makes a query
            // like "a&b=1" yield key "a" with an empty value.
            int separator = currentQuery.indexOf('=', start);
            if (separator > endSegment || separator == -1) {
                separator = endSegment;
            }
            // A segment with an empty key, such as "=x" or the empty segment from "&&", is
            // skipped.
            if (separator > start) {
                String key = currentQuery.substring(start, separator);
                String value;
                if (separator == endSegment) {
                    value = "";
                } else {
                    value = currentQuery.substring(separator + 1, endSegment);
                }
                // a nested url keeps the whole remaining query as its value
                if ("url".equalsIgnoreCase(key) && value.contains("?")) {
                    value = currentQuery.substring(separator + 1);
                    next = -1;
                }
                // Decoding happens before the duplicate and "null" checks, so "a%20b" and "a b"
                // count as the same key.
                key = Uri.decode(key);
                value = Uri.decode(value);
                if (!uriParams.containsKey(key) && !"null".equalsIgnoreCase(value)) {
                    uriParams.put(key, value);
                }
            }
            if (next == -1) {
                break;
            }
            start = next + 1;
        }
    }
}
