/*
 * Holds a base URL and a storage flag and builds upload endpoints from them. The constructor makes
 * sure a non-empty base URL carries a scheme; getUploadUrl then picks that base or a built-in
 * default by request type, and getHost2 extracts a host with Android's Uri parser.
 */
package com.meituan.android.mss.utils;

import android.net.Uri;

import com.meituan.android.mss.net.MssBaseRequest;
import com.sankuai.statictunnel.common.Header;

public class ServiceUtils {

    public String baseUrl;
    public final boolean newStorage;

    //补全baseUrl
    public ServiceUtils(String baseUrl, boolean newStorage) {
        // Null or empty input leaves baseUrl null, which makes getUploadUrl fall back to its
        // built-in defaults.
        this.baseUrl = StringUtils.isEmpty(baseUrl) ? null : normalizeUrl(baseUrl);
        this.newStorage = newStorage;
    }

    public static String getHost2(String url) {
        return Uri.parse(url).getHost();
    }

    //补全baseUrl
    public final String normalizeUrl(String url) {
        boolean hasProtocal = !StringUtils.isEmpty(url) && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"));
        if (hasProtocal) {
            return url;
        } else {
            return "https://" + url;
        }
    }

    /**
     * S3Plus uses baseUrl unchanged; Venus appends "/extrastorage", plus "/new" when newStorage is
     * set; any other type ignores baseUrl and gets an empty string.
     */
    public final String getUploadUrl(MssBaseRequest.RequestType requestType) {
        if (!StringUtils.isEmpty(baseUrl)) {
            if (requestType == MssBaseRequest.RequestType.S3Plus) {
                return baseUrl;
            } else if (requestType == MssBaseRequest.RequestType.Venus) {
                return newStorage ? baseUrl + "/extrastorage/new" : baseUrl + "/extrastorage";
            }
        }
        if (requestType == MssBaseRequest.RequestType.S3Plus) {
            return "https://object-store.example";
        } else if (requestType == MssBaseRequest.RequestType.Venus) {
            return newStorage ? "https://image-upload.example/extrastorage/new" : "https://image-upload.example/extrastorage";
        } else {
            return "";
        }
    }

    static final class HeaderTraveler implements Header.Traveler {

        @Override
        public final void onHeader(String name, String value) {
            throw null;
        }

    }
}
