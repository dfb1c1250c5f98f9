// Stands in for NeoHybrid's container delegate: it holds the page's config, KNB web container and views, sets up the WebView and loads the page.
package com.meituan.android.neohybrid.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.ICIPSerializer;
import com.meituan.android.cipstorage.ICIPStorageHandleListener;
import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.core.horn.HornConfigService;
import com.meituan.android.neohybrid.core.horn.bean.NeoHornConfig;
import com.meituan.android.neohybrid.neo.WebLoadingStatus;
import com.meituan.android.neohybrid.protocol.helper.DocPrefetchHelper;
import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.meituan.android.knb.listener.AbsOnWebClientListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class NeoCompatDelegate {
    public final NeoCompat neoCompat;
    public final PageData pageData = new PageData();
    public Context context;
    public NeoConfig neoConfig;
    public KNBWebCompat knbWebCompat;
    public ViewGroup baseView;
    public View rootView;
    public View loadingView;
    public Runnable pending;
    public StringBuilder userAgentBuilder;
    public CIPStorageCenter storage;
    public String nsfSavedKey;
    public String nsfSource;
    public String nsrResult;
    public String url;
    public DocPrefetchHelper docPrefetchHelper;
    public boolean renderFinishedReported;
    public boolean timedOut;
    public boolean pageLoaded;
    /** Container switches read by its interceptors. */
    public final Options options = new Options();

    public static class Options {
        /** Preset offline packages serve a request the Neo offline store lacks. */
        public boolean presetEnabled;
    }

    public NeoCompatDelegate(NeoCompat neo) {
        this.neoCompat = neo;
    }

    public void attachContext(Context context) {
        if (this.context == null && context != null) {
            this.context = context;
        }
        if (storage == null && context != null) {
            storage = CIPStorageCenter.instance(context, "neohybrid");
        }
    }

    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    public WebView getWebView() {
        return knbWebCompat == null ? null : knbWebCompat.getWebView();
    }

    public boolean isForeground() {
        return getActivity() != null;
    }

    public void restoreState(@Nullable Bundle bundle) {
        handleSavedState(bundle);
    }

    /** Takes the key of an NSF result that saveState stored, so initContainer reads it from storage. */
    public void handleSavedState(@Nullable Bundle bundle) {
        if (bundle != null && nsfSavedKey == null) {
            nsfSavedKey = bundle.getString("neo_nsf_saved_key");
        }
    }

    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return onCreateView(inflater, container);
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View webView = knbWebCompat.onCreateView(inflater, baseView);
        if (webView != null && webView.getParent() == null) {
            baseView.addView(webView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        rootView = baseView;
        return rootView;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        loadNow();
    }

    public void initWebView() {
        WebView webView = getWebView();
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (userAgentBuilder != null && userAgentBuilder.length() > 0) {
            String userAgent = settings.getUserAgentString();
            settings.setUserAgentString((userAgent == null ? "" : userAgent) + userAgentBuilder);
        }
    }

    /** Loads the page once, when its URL is known; a page with no URL downgrades. */
    public void loadPage() {
        if (pageLoaded || knbWebCompat == null || neoConfig == null) {
            return;
        }
        if (TextUtils.isEmpty(neoConfig.url)) {
            checkDowngrade();
            return;
        }
        pageLoaded = true;
        url = neoConfig.url;
        if (isForeground()) {
            showLoading(true);
        }
        if (neoCompat.pluginManager != null) {
            neoCompat.pluginManager.onLoadingStatusChanged(WebLoadingStatus.START);
        }
        knbWebCompat.loadUrl(neoConfig.url);
    }

    public void loadNow() {
        loadPage();
    }

    /** A status the hosting container hands on; recorded with its time in the page data. */
    public void dispatchStatus(String status) {
        pageData.recordTime(status);
    }

    public void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
    }

    public void checkDowngrade() {
        if (!pageLoaded && (neoConfig == null || TextUtils.isEmpty(neoConfig.url))) {
            neoCompat.downgrade("downgrade_url_empty");
        }
    }

    public void showLoading(boolean show) {
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** The scene's Horn setting "recreate_option" (reload, recreate, downgrade or check), or null. */
    public String getRecreateOption() {
        if (neoConfig == null) {
            return null;
        }
        Map<String, Object> sceneConfig = HornConfigService.getInstance().getConfig(NeoHornConfig.class).getSceneConfigs().get(neoConfig.scene);
        Object option = sceneConfig == null ? null : sceneConfig.get("recreate_option");
        return option == null ? null : String.valueOf(option);
    }

    /** Page id, step timestamps and tunnel params of one page. */
    public static class PageData {
        private final String pageId = UUID.randomUUID().toString();
        private final long createTime = SystemClock.elapsedRealtime();
        public final Map<String, Long> times = new HashMap<>();
        public final Map<String, JSONObject> tunnelParams = new HashMap<>();

        public String getPageId() {
            return pageId;
        }

        /** Records the step and returns the milliseconds since the page was created. */
        public long recordTime(String step) {
            long elapsed = SystemClock.elapsedRealtime() - createTime;
            times.put(step, elapsed);
            return elapsed;
        }

        public void setTunnelParam(String key, JSONObject params) {
            tunnelParams.put(key, params);
        }
    }

    /** Page-load events of the KNB container, handed to NeoCompat. */
    public static class NeoClient extends AbsOnWebClientListener {
        public final NeoCompatDelegate delegate;

        public NeoClient(NeoCompatDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onPageFinished(String url) {
            delegate.neoCompat.onLoadFinish();
        }

        @Override
        public void onReceivedError(int errorCode, String description, String failingUrl) {
            delegate.neoCompat.finishLoading(WebLoadingStatus.ERROR);
        }
    }

    /** Document prefetch request built from the scene's Horn settings. */
    public static class DocParamAdapter implements DocPrefetchHelper.Start {
        public final NeoCompatDelegate delegate;
        public final Context context;
        public final Map<String, Object> config;

        public DocParamAdapter(NeoCompatDelegate delegate, Context context, Map<String, Object> config) {
            this.delegate = delegate;
            this.context = context;
            this.config = config;
        }

        @Override
        public Context context() {
            return context;
        }

        @Override
        public String url() {
            return delegate.neoConfig == null ? null : delegate.neoConfig.url;
        }

        @Override
        public Map<String, String> headers() {
            return new HashMap<>();
        }

        @Override
        public boolean enableDocPrefetch() {
            return Boolean.TRUE.equals(config.get("enable_doc_prefetch"));
        }

        @Override
        public String docPrefetchUrl() {
            Object value = config.get("doc_prefetch_url");
            return value == null ? url() : String.valueOf(value);
        }

        @Override
        public String docPrefetchRequestMethod() {
            Object value = config.get("doc_prefetch_request_method");
            return value == null ? "GET" : String.valueOf(value);
        }

        @Override
        public long docPrefetchTimeoutInterval() {
            Object value = config.get("doc_prefetch_timeout_interval");
            return value instanceof Number ? ((Number) value).longValue() : 0L;
        }

        @Override
        public boolean enableDocPrefetchAcceptAllCookies() {
            return Boolean.TRUE.equals(config.get("enable_doc_prefetch_accept_all_cookies"));
        }

        @Override
        public List<String> docPrefetchCookies() {
            Object value = config.get("doc_prefetch_cookies");
            List<String> cookies = new ArrayList<>();
            if (value instanceof List) {
                for (Object cookie : (List<?>) value) {
                    cookies.add(String.valueOf(cookie));
                }
            }
            return cookies;
        }
    }

    /** Stores an NSF result as its JSON text. */
    public static class NsfResultSerializer implements ICIPSerializer<JSONObject> {
        @Override
        public String serializeAsString(JSONObject object) {
            return object == null ? null : object.toString();
        }

        @Override
        public JSONObject deserializeFromString(String content) {
            try {
                return content == null ? null : new JSONObject(content);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static class NsfSaveCallback implements ICIPStorageHandleListener<JSONObject> {
        @Override
        public void onGetFinish(boolean success, String key, CIPStorageConfig config, String fileName, JSONObject result) {
        }

        @Override
        public void onSetFinish(boolean success, String key, CIPStorageConfig config, String fileName) {
        }
    }
}
