// Stand-in for the KNB web container: Android's WebView with the KNB JS bridge (window.KNBNative.sendMessage).
package com.sankuai.meituan.android.knb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.ui.ITitleBar;
import com.dianping.titans.ui.TitansUIManager;
import com.sankuai.meituan.android.knb.listener.AbsOnWebChromeClientListener;
import com.sankuai.meituan.android.knb.listener.AbsOnWebClientListener;
import com.sankuai.meituan.android.knb.listener.OnWebViewInitFailedListener;

public class KNBWebCompat implements JsHost {
    /** Name of the bridge object a page calls: window.KNBNative.sendMessage(JSON.stringify({method, args, callbackId})). */
    public static final String BRIDGE_NAME = "KNBNative";

    public class WebSettings {
        public boolean titleBarVisible = true;
        public TitansUIManager uiManager;

        public void invisibleTitleBar() {
            titleBarVisible = false;
        }

        public void setUIManager(TitansUIManager manager) {
            uiManager = manager;
        }
    }

    public class WebHandler {
        public void loadUrl(String url) {
            KNBWebCompat.this.loadUrl(url);
        }

        public void setTitleBarBackground(int color) {
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final WebSettings webSettings = new WebSettings();
    private final WebHandler webHandler = new WebHandler();
    private Context context;
    private Activity activity;
    private Bundle arguments;
    private WebView webView;
    private String url;
    private AbsOnWebClientListener clientListener;
    private AbsOnWebChromeClientListener chromeListener;
    private OnWebViewInitFailedListener initFailedListener;

    public void onCreate(Context ctx, Bundle bundle) {
        context = ctx;
        if (ctx instanceof Activity) {
            activity = (Activity) ctx;
        }
        arguments = bundle;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        try {
            webView = new WebView(context);
        } catch (Throwable e) {
            if (initFailedListener != null) {
                initFailedListener.onFailed(e);
            }
            return new View(context);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (KNBWebManager.getUserAgent() != null) {
            webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + KNBWebManager.getUserAgent());
        }
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                if (clientListener != null) {
                    clientListener.onPageStarted(pageUrl, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                if (clientListener != null) {
                    clientListener.onPageFinished(pageUrl);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String target) {
                if (clientListener != null && clientListener.shouldOverrideUrlLoading(target)) {
                    return true;
                }
                return openOutside(target);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (chromeListener != null) {
                    chromeListener.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (chromeListener != null) {
                    chromeListener.onReceivedTitle(title);
                }
            }
        });
        return webView;
    }

    /** Schemes other than http(s) and file that the white set allows are handed to the system. */
    private boolean openOutside(String target) {
        Uri uri = Uri.parse(target);
        String scheme = uri.getScheme();
        if (scheme == null || "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
            return false;
        }
        KNBWebManager.IWhiteSet whiteSet = KNBWebManager.getWhiteSet();
        if (whiteSet != null && whiteSet.getPrefixWhiteSet() != null && whiteSet.getPrefixWhiteSet().contains(scheme) && context != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception ignore) {
            }
        }
        return true;
    }

    public void onActivityCreated(Bundle bundle) {
        String target = arguments != null ? arguments.getString("url") : null;
        if (!TextUtils.isEmpty(target)) {
            loadUrl(target);
        }
    }

    public void loadUrl(String target) {
        url = target;
        if (webView != null) {
            webView.loadUrl(target);
        }
    }

    /** The bridge object the page calls; each call runs its handler on the main thread. */
    public class Bridge {
        @JavascriptInterface
        public void sendMessage(final String message) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(message);
                }
            });
        }
    }

    /** Runs one bridge message: the handler registered for its method, or an error back to the page. */
    public void dispatch(String message) {
        JsBean bean = JsBean.parse(message);
        bean.url = getUrl();
        JsHandler handler = JsHandlerFactory.createJsHandler(bean.method);
        if (handler == null) {
            if (!TextUtils.isEmpty(bean.callbackId)) {
                loadJs("window.KNBCallback && window.KNBCallback(" + org.json.JSONObject.quote(bean.callbackId)
                        + ",{\"status\":\"fail\",\"errorCode\":-404,\"errorMsg\":\"unknown method\"});");
            }
            return;
        }
        handler.setJsHost(this);
        handler.setJsBean(bean);
        handler.doExec();
    }

    /** Asked before the page's closeWindow closes the container; true keeps it open. */
    public com.sankuai.meituan.android.knb.listener.OnFinishHandler onFinishHandler;

    public void setOnFinishHandler(com.sankuai.meituan.android.knb.listener.OnFinishHandler handler) {
        this.onFinishHandler = handler;
    }

    @Override
    public void loadJs(String js) {
        if (webView != null) {
            webView.evaluateJavascript(js, null);
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity act) {
        activity = act;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public String getUrl() {
        return webView != null && webView.getUrl() != null ? webView.getUrl() : url;
    }

    public WebSettings getWebSettings() {
        return webSettings;
    }

    public WebHandler getWebHandler() {
        return webHandler;
    }

    public ITitleBar getTitleBarHost() {
        return null;
    }

    public void setOnWebViewClientListener(AbsOnWebClientListener listener) {
        clientListener = listener;
    }

    public void setOnWebChromeClientListener(AbsOnWebChromeClientListener listener) {
        chromeListener = listener;
    }

    public void setOnWebViewInitFailedListener(OnWebViewInitFailedListener listener) {
        initFailedListener = listener;
    }

    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void onStart() {
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
