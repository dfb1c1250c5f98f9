package com.meituan.android.neohybrid.protocol.helper;

import android.content.Context;

import java.util.List;
import java.util.Map;

public interface DocPrefetchHelper {

    void start(Start start);

    void fetch(Fetch fetch);

    /**
     * Request parameters for a document prefetch.
     */
    interface Start {
        Context context();

        String url();

        Map<String, String> headers();

        boolean enableDocPrefetch();

        String docPrefetchUrl();

        String docPrefetchRequestMethod();

        long docPrefetchTimeoutInterval();

        /**
         * Accept-all-cookies flag next to an explicit cookie list.
         */
        boolean enableDocPrefetchAcceptAllCookies();

        List<String> docPrefetchCookies();
    }

    /**
     * Exactly one of success or failed reports the outcome.
     */
    interface Fetch {
        void success(String url, String mimeType, String charset, String eTag, String body, int statusCode);

        void failed(int errCode, String errMsg);
    }
}
