/*
 * Parses the query string of an Intent's data Uri into a key-value map and caches the result per
 * Intent in a weak-keyed cache. parse fetches or builds a Parser through parserCache, then splits
 * the encoded query on '&' and '=' and decodes each pair. Each pair goes through a callback that
 * keeps the first value of a repeated key and drops values equal to "null", ignoring case. A "url"
 * key whose value holds '?' takes the whole rest of the query.
 */
package com.meituan.android.pay.base.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.pay.base.utils.cache.WeakMapCache;

import java.util.HashMap;
import java.util.Map;

public class IntentHelper {
    /**
     * Keys are held weakly, so a Parser lives only while its Intent is otherwise reachable.
     */
    public static final WeakMapCache<Intent, Parser> parserCache = new WeakMapCache<>(Parser.class, ParserFactory.instance);

    public static class Parser {
        public final Uri uri;
        public final HashMap<String, String> params;

        public Parser(Intent intent) {
            this.uri = intent.getData();
            intent.getExtras();

            this.params = new HashMap<>();
        }
    }

    /**
     * 直接解析querys，目前适配scheme://{path}?{querys(\s=\s&\s)}
     */
    public static Parser parse(Intent intent) {
        Parser cache = parserCache.get(intent);
        final Uri parsedUri = cache.uri;

        // Without a data Uri there is nothing to parse, so the empty Parser is returned.
        if (parsedUri == null || cache.params == null) {
            return cache;
        }

        final UriHelper.QueryItr decoder = new UriHelper.QueryItr() {
            private final Map target = cache.params;
            private final boolean skipNull = true;

            @Override
            @SuppressWarnings("unchecked")
            public void onQuery(String key, String value) {
                // Neither repeated parses of the same Intent nor a repeated key overwrite an
                // earlier value.
                if (target.containsKey(key)) {
                    return;
                }

                if (skipNull && "null".equalsIgnoreCase(value)) {
                    return;
                }

                target.put(key, value);
            }
        };

        // Opaque Uris have no hierarchical query part, so nothing is parsed.
        if (parsedUri.isOpaque()) {
            return cache;
        }

        String encodedQuery = parsedUri.getEncodedQuery();
        if (TextUtils.isEmpty(encodedQuery)) {
            return cache;
        }

        final int length = encodedQuery.length();
        int start = 0;
        do {
            //区间[start, parSep)
            int parSep = encodedQuery.indexOf('&', start);
            //区间[start, kvSep)为key
            //区间[kvSep + 1, parSep)为value，如果kvSep缺失或者大于parSep的，kvSep为parSep
            int end = (parSep == -1) ? length : parSep;
            int kvSep = encodedQuery.indexOf('=', start);
            // Example: for "a&b=1" with start 0, end is 1 and '=' is found at 3, past end. kvSep
            // becomes 1, the key is "a" and the value is empty.
            if (kvSep > end || kvSep == -1) {
                kvSep = end;
            }

            // kvSep equal to start means an empty key, as in "=x" or "&&"; such segments are
            // skipped.
            if (kvSep > start) {
                String key = encodedQuery.substring(start, kvSep);

                //截取value
                int vstart = kvSep;
                int vend = end;

                String value = (vstart == vend) ? "" : encodedQuery.substring(vstart + 1, vend);

                //url这一种querys直接使用第一个\?替换
                if ("url".equalsIgnoreCase(key) && value.contains("?")) {
                    value = encodedQuery.substring(kvSep + 1);
                    parSep = -1;
                }

                // Decoding happens after splitting, so an encoded '&' or '=' inside a key or value
                // does not break the pairs.
                decoder.onQuery(Uri.decode(key), Uri.decode(value));
            }

            if (parSep == -1) {
                break;
            }
            start = parSep + 1;

        } while (true);

        return cache;
    }
}
