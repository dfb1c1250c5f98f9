/*
 * Serves PDF files from a fixed file host to a fixed PDF previewer page by answering the WebView's
 * request interception from this app's own HTTP stack. A main-frame request records whether the
 * page being loaded is the previewer; later subresource requests are only handled while that flag
 * is set, so the main-frame request must pass through first. A qualifying request has its "url"
 * query parameter fetched, and a successful reply is handed back with a CORS header naming the
 * previewer's origin. Every other case returns null so the WebView loads the request itself.
 */
package com.sankuai.titans.adapter.base.observers.top;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import androidx.annotation.RequiresApi;

import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.titans.protocol.utils.proxy.HttpResponseUtil;
import com.sankuai.titans.protocol.utils.proxy.WebResponseMimeAndHeader;

import java.util.Map;

public class PDFViewerManager {

    private static final String URL_PORTM = "https://portal-files.example";
    private static final String MAIN_FRAME_PDF = "https://static.example/bs/mbs-pages/master/pdf-viewer.html";
    private static final String END_PDF = ".pdf";
    private static final String PREVIEWER_ORIGIN = originOf(MAIN_FRAME_PDF);

    /**
     * Keeps scheme and encoded authority (port included) and drops path, query and fragment, so
     * two URLs on the same host compare equal here.
     */
    private static String originOf(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getEncodedAuthority();
    }

    public static class Singleton {
        public static final PDFViewerManager INSTANCE = new PDFViewerManager();

        private Singleton() {
        }
    }

    public static PDFViewerManager getInstance() {
        return Singleton.INSTANCE;
    }

    private PDFViewerManager() {

    }

    /**
     * Held on the singleton, so it is shared by every WebView that routes requests through this
     * instance and reflects the most recent main-frame load.
     */
    private boolean isPreviewer = false;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse onWebShouldInterceptRequest(WebResourceRequest request) {
        if (request != null) {
            Uri url = request.getUrl();
            String urlString = url.toString();
            // Each main-frame load overwrites the flag, so navigating away from the previewer
            // turns PDF interception off again.
            if (request.isForMainFrame()) {
                // 判断pdf预览
                isPreviewer = !TextUtils.isEmpty(urlString) && urlString.startsWith(MAIN_FRAME_PDF);
            } else if (isPreviewer && !TextUtils.isEmpty(urlString) && URL_PORTM.equals(originOf(urlString)) && urlString.endsWith(END_PDF)) {
                // 获取参数
                String parameter = url.getQueryParameter("url");
                // A missing or empty "url" parameter falls through to null, leaving the request to
                // the WebView.
                if (!TextUtils.isEmpty(parameter)) {
                    RawResponse response = null;
                    // A thrown request leaves response null, which then goes to the else branch
                    // and is closed without effect.
                    try {
                        response = HttpResponseUtil.executeHttp(null, parameter, "GET", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (HttpResponseUtil.isResponseSuccessful(response)) {
                        // 需要重新设置接口返回的mime值
                        WebResponseMimeAndHeader header = HttpResponseUtil.buildWebResponseMimeAndHeader(response);
                        Map<String, String> headersMap = header.getHeadersMap();
                        // 跨域处理
                        headersMap.put("Access-Control-Allow-Origin", PREVIEWER_ORIGIN);

                        // The body is streamed, not buffered; if building the response fails, the
                        // body is closed and control falls through to return null.
                        try {
                            return new WebResourceResponse(header.getMime(), "UTF-8", response.code(), response.reason(),
                                    headersMap, response.body().source());
                        } catch (Exception e) {
                            closeQuietly(response);
                        }
                    } else {
                        closeQuietly(response);
                    }
                }
            }
        }
        // Null tells the WebView to perform the request normally.
        return null;
    }

    /**
     * Releases the body's connection and swallows any close error so cleanup never breaks request
     * handling.
     */
    private static void closeQuietly(RawResponse response) {
        try {
            if (response != null && response.body() != null) {
                response.body().close();
            }
        } catch (Exception ignored) {
        }
    }

}
