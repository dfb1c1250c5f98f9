/*
 * Declares the callback contract for an HTTP request: success with status and body, received
 * headers, an error message, and progress with byte counts, a ratio and a download flag.
 */
package com.meituan.android.mtc.utils.network;

import java.util.Map;

public class MTCOkHttpUtils {

    public interface MGCOkhttpCallBack {
        void onResponseSuccess(int statusCode, String content);

        void onHeadersReceived(Map<String, String> headers);

        void onError(String error);

        void onProgressUpdated(long currentBytes, long totalBytes, double progress, boolean isDownload);
    }

}
