/*
 * Builds an Android Uri from a URL string plus extra parameters, and builds an Intent that opens a
 * page from a Uri plus routing options. buildUri can move the URL's own query into a map. It then
 * passes that map, and then the caller's map, through appendQueryParams. For each map,
 * appendQueryParams uses isUrlEncodedSafe to decide whether to percent-decode the entries before
 * the Uri builder encodes them again. buildIntent does not use the other methods and takes a Uri
 * that is already built.
 */
package com.meituan.android.mrn.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageRouterUtil {

    public static Uri buildUri(String url, Map<String, Object> params, boolean decodeQuery) {
        Uri uri = null;
        if (!android.text.TextUtils.isEmpty(url)) {
            HashMap<String, Object> queryParams = null;
            if (decodeQuery) {
                // The query runs from just after the first '?' to the first '#' after it, or to
                // the end of the string.
                int queryStart = url.indexOf('?');
                if (queryStart >= 0) {
                    int queryEnd = url.indexOf('#', queryStart);
                    if (queryEnd < 0) {
                        queryEnd = url.length();
                    }

                    String query = url.substring(queryStart + 1, queryEnd);
                    queryParams = new HashMap<>();
                    if (!android.text.TextUtils.isEmpty(query)) {
                        for (String pair : query.split("&")) {
                            int separator = pair.indexOf('=');
                            // Pairs without '=' are dropped, so "x?flag&a=1" keeps only a. Values
                            // stay percent-encoded exactly as written.
                            if (separator >= 0) {
                                String key = pair.substring(0, separator);
                                String value = pair.substring(separator + 1);
                                // A repeated key becomes an ArrayList. The first value starts as a
                                // String, the second turns it into a list of both, and later
                                // values are added, so "a=1&a=2&a=3" gives [1, 2, 3].
                                Object existing = queryParams.get(key);
                                if (existing == null) {
                                    queryParams.put(key, value);
                                } else if (existing instanceof List) {
                                    ((List) existing).add(value);
                                } else {
                                    ArrayList<Object> values = new ArrayList<>();
                                    values.add(existing);
                                    values.add(value);
                                    queryParams.put(key, values);
                                }
                            }
                        }
                    }

                    // 去掉原查询串（保留 '?'），参数随后重新追加
                    url = url.substring(0, queryStart + 1) + url.substring(queryEnd);
                }
            }

            Uri.Builder builder = Uri.parse(url).buildUpon();
            // The original pairs go first and caller params follow. Both are appended, never
            // replaced, so a key present in both appears twice.
            appendQueryParams(builder, queryParams, decodeQuery);
            appendQueryParams(builder, params, decodeQuery);
            uri = builder.build();
        }

        return uri;
    }

    /**
     * Entries with a null or empty key or a null value are skipped, and each List item is appended
     * under its key. With decodeIfEncoded true, the whole map is decoded only if every checked key
     * and value passes isUrlEncodedSafe. A single failure leaves every entry raw.
     * appendQueryParameter encodes its input, so "a%20b" in a decoded map comes out as "a%20b". In
     * a raw map, for example next to a value containing '+', it becomes "a%2520b".
     */
    public static void appendQueryParams(Uri.Builder builder, Map<String, Object> params, boolean decodeIfEncoded) {
        if (params != null && params.size() > 0) {
            boolean shouldDecode = false;
            if (decodeIfEncoded) {
                // 只有所有键值都已是合法编码时才解码
                boolean hasUnencoded = false;
                if (params.size() > 0) {
                    checkEntries:
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        String key = entry.getKey();
                        if (android.text.TextUtils.isEmpty(key)) {
                            continue;
                        }
                        if (!isUrlEncodedSafe(key)) {
                            hasUnencoded = true;
                            break;
                        }

                        Object value = entry.getValue();
                        if (value == null) {
                            continue;
                        }
                        if (value instanceof List) {
                            for (Object item : (List) value) {
                                if (!isUrlEncodedSafe(String.valueOf(item))) {
                                    hasUnencoded = true;
                                    // The label lets a failing List item leave both the item loop
                                    // and the entry loop at once.
                                    break checkEntries;
                                }
                            }
                        } else if (!isUrlEncodedSafe(String.valueOf(value))) {
                            hasUnencoded = true;
                            break;
                        }
                    }
                }

                if (!hasUnencoded) {
                    shouldDecode = true;
                }
            }

            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                if (android.text.TextUtils.isEmpty(key)) {
                    continue;
                }
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }

                if (shouldDecode) {
                    key = Uri.decode(key);
                }

                if (value instanceof List) {
                    for (Object item : (List) value) {
                        String itemValue = String.valueOf(item);
                        if (shouldDecode) {
                            itemValue = Uri.decode(itemValue);
                        }

                        builder.appendQueryParameter(key, itemValue);
                    }
                } else {
                    String stringValue = String.valueOf(value);
                    if (shouldDecode) {
                        stringValue = Uri.decode(stringValue);
                    }

                    builder.appendQueryParameter(key, stringValue);
                }
            }
        }
    }

    /**
     * Returns true for null or empty text. Otherwise the text may hold only ASCII letters, digits,
     * the marks _-!.~'()* and '%' followed by two hex digits. These are the characters Uri.encode
     * leaves in its output. "a%2Fb" passes; "a b", "50%" and "%2" fail.
     */
    public static boolean isUrlEncodedSafe(String text) {
        if (android.text.TextUtils.isEmpty(text)) {
            return true;
        } else {
            char[] chars = text.toCharArray();

            for (int i = 0; i < chars.length; ++i) {
                char c = chars[i];
                if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z') && (c < '0' || c > '9') && "_-!.~'()*".indexOf(c) < 0) {
                    if (c != '%') {
                        return false;
                    }

                    // '%' 后必须跟两位十六进制数
                    int last = i + 2;
                    if (last >= chars.length) {
                        return false;
                    }

                    for (int j = i + 1; j <= last; ++j) {
                        if ((chars[j] < 'A' || chars[j] > 'F') && (chars[j] < 'a' || chars[j] > 'f') && (chars[j] < '0' || chars[j] > '9')) {
                            return false;
                        }
                    }
                }
            }

            return true;
        }
    }

    /**
     * Starts from the VIEW action and DEFAULT category, and swaps each only for a non-empty
     * argument. A class name given without a package is resolved against the context's package.
     */
    public static Intent buildIntent(Context context, Uri uri, String action, String category, String className, String packageName, String mimeType, Map<String, Object> extras) {
        Intent intent = new Intent("android.intent.action.VIEW");
        if (!android.text.TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }

        if (!android.text.TextUtils.isEmpty(category)) {
            intent.addCategory(category);
        } else {
            intent.addCategory("android.intent.category.DEFAULT");
        }

        if (!android.text.TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }

        if (!android.text.TextUtils.isEmpty(className)) {
            if (!android.text.TextUtils.isEmpty(packageName)) {
                intent.setClassName(packageName, className);
            } else {
                intent.setClassName(context, className);
            }
        }

        if (!android.text.TextUtils.isEmpty(mimeType)) {
            intent.setType(mimeType);
        }

        // setData clears any type set earlier, so setDataAndType is used when both a Uri and a
        // MIME type are given, keeping both.
        if (uri != null) {
            if (!android.text.TextUtils.isEmpty(mimeType)) {
                intent.setDataAndType(uri, mimeType);
            } else {
                intent.setData(uri);
            }
        }

        if (extras != null) {
            intent.putExtras(ConversionUtil.toBundle(extras));
        }

        // Flag 268435456 is added when the intent resolves to another package, or to nothing at
        // all. In that second case the empty package name never equals the app's own.
        if (context != null) {
            String ownPackageName = context.getPackageName();
            ComponentName component = intent.resolveActivity(context.getPackageManager());
            String targetPackageName = component != null ? component.getPackageName() : "";
            if (!ownPackageName.equals(targetPackageName)) {
                intent.addFlags(268435456);
            }
        }

        return intent;
    }
}
