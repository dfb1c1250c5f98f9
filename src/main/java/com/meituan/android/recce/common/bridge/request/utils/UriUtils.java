package com.meituan.android.recce.common.bridge.request.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.recce.common.bridge.request.exception.RequestException;

import java.util.Map;

/**
 * Uri related utils.
 */
public class UriUtils {

    public static void parseQueryInto(Uri uri, Map<String, String> map) {
        // keeps the first value of a key and skips "null" values
        UriQueryIterator queryIterator = (key, value) -> {
            // The first value of a key wins. A value of "null" in any letter case is dropped, so a
            // later duplicate can still fill that key.
            if (map.containsKey(key) || "null".equalsIgnoreCase(value)) {
                return;
            }
            map.put(key, value);
        };

        // Opaque uris such as "mailto:x" have no query to read, so the map is left unchanged.
        if (uri.isOpaque()) {
            return;
        }
        String query = uri.getEncodedQuery();
        if (TextUtils.isEmpty(query)) {
            return;
        }
        int start = 0;
        int length = query.length();
        do {
            int separator = query.indexOf('&', start);
            int queryEnd = (separator != -1) ? separator : length;

            // The search can find an '=' that belongs to a later parameter; the check below
            // catches that.
            int nameEnd = query.indexOf('=', start);

            // a parameter without '=' has an empty value
            if (nameEnd > queryEnd || nameEnd == -1) {
                nameEnd = queryEnd;
            }

            // Segments with an empty name, such as "=v" or the gap in "&&", are skipped.
            if (nameEnd > start) {
                String encodedName = query.substring(start, nameEnd);
                String foundValue;

                if (nameEnd == queryEnd) {
                    foundValue = "";
                } else {
                    foundValue = query.substring(nameEnd + 1, queryEnd);
                }

                // a "url" parameter that has its own query keeps the whole rest of the query
                if ("url".equalsIgnoreCase(encodedName) && foundValue.contains("?")) {
                    foundValue = query.substring(nameEnd + 1);
                }

                // Names and values are decoded only after the segment bounds are found. Encoded
                // '&' or '=' therefore stay inside a single parameter.
                String decodedName = Uri.decode(encodedName);
                String decodedValue = Uri.decode(foundValue);
                queryIterator.onIterateQuery(decodedName, decodedValue);
            }

            if (separator == -1) {
                break;
            }
            start = separator + 1;
        } while (true);
    }

    public static String getDomain(Uri url) {
        if (url == null) {
            return "";
        }

        try {
            String scheme = url.getScheme();
            scheme = TextUtils.isEmpty(scheme) ? "" : scheme + "://";
            String authority = url.getAuthority();
            authority = TextUtils.isEmpty(authority) ? "" : authority;
            return scheme + authority;
        } catch (Exception e) {
            RequestException.report(e, "UrlUtils_getDomain");
        }
        return "";
    }

    /** A type that iterates over uri query. */
    public interface UriQueryIterator {
        /**
         * Called for each decoded query parameter of a URL.
         *
         * @param name name of the field to be iterated
         * @param value value of the field
         */
        void onIterateQuery(String name, String value);
    }
}
