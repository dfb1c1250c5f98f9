/*
 * Runs a document prefetch without a real page. start turns a session into a minimal container
 * context and a prefetch config, and fetch later asks the "doc_prefetch" bridge command for the
 * result. start must run first, because fetch reads the two fields that start fills and answers
 * 404 while either is null. The context pairs a view that ignores every call with a kernel that
 * reports "webview" and the system's default WebView user agent, so prefetch code that expects a
 * container has one to read. The same "doc_prefetch" name serves as the config key, the plugin
 * name and the bridge command name.
 */
package com.meituan.android.neohybrid.app.base.helper;

import android.webkit.WebSettings;

import com.meituan.android.neohybrid.app.base.config.DocPrefetchConfig;
import com.meituan.android.neohybrid.framework.Neo;
import com.meituan.android.neohybrid.framework.context.ContainerContextImpl;
import com.meituan.android.neohybrid.protocol.config.NeoConfig;
import com.meituan.android.neohybrid.protocol.container.ContainerKernel;
import com.meituan.android.neohybrid.protocol.container.ContainerView;
import com.meituan.android.neohybrid.protocol.helper.DocPrefetchHelper;
import com.meituan.android.neohybrid.protocol.utils.JsonUtils;

public class DocPrefetchHelperImpl implements DocPrefetchHelper {
    /**
     * Filled by start from the session, and replaced by each start that passes the app-context
     * check, so fetch reads the settings of the latest such session.
     */
    public DocPrefetchConfig config;

    public ContainerContextImpl context;

    @Override
    public final void start(Start session) {
        // Without an app context nothing is set up and both fields keep their earlier values, so a
        // fetch with no earlier session fails with 404.
        if (null == Neo.appContext) {
            return;
        }
        NeoConfig neoConfig = new NeoConfig();
        neoConfig.setUrl(session.url());
        context = new ContainerContextImpl(session.context(), new EmptyContainerView(), () -> neoConfig,
                new WebViewKernel(session));
        config = new DocPrefetchConfig();
        config.setUrl(session.url());
        config.setDocPrefetchCookies(session.docPrefetchCookies());
        config.setDocPrefetchUrl(session.docPrefetchUrl());
        config.setEnableDocPrefetch(session.enableDocPrefetch());
        config.setDocPrefetchRequestMethod(session.docPrefetchRequestMethod());
        config.setDocPrefetchTimeoutInterval(session.docPrefetchTimeoutInterval());
        config.setEnableDocPrefetchAcceptAllCookies(session.enableDocPrefetchAcceptAllCookies());
        config.setHeaders(session.headers());
        // Stored in this context's container config so the settings can be looked up through the
        // context under the "doc_prefetch" key.
        context.containerConfig.setConfig("doc_prefetch", config);
        // The plugin is created and initialised with this context only when prefetch is enabled,
        // and a new plugin is created on each such start.
        if (config.isEnableDocPrefetch()) {
            Neo.appContext.getPluginManager().createPlugin("doc_prefetch").getContainerLifeCycleObserver().onInit(context);
        }
    }

    @Override
    public final void fetch(Fetch callback) {
        if (context == null || config == null) {
            callback.failed(404, "context or config is null.");
            return;
        }
        // A disabled config is reported as 500 without running the bridge command.
        if (!config.isEnableDocPrefetch()) {
            callback.failed(500, "DOC_PREFETCH is disabled.");
            return;
        }
        // The bridge parameter is a JSON object with one field, e.g. {"doc_prefetch_url": <the
        // config's prefetch URL>}.
        JsonUtils.Builder builder = new JsonUtils.Builder();
        builder.put("doc_prefetch_url", config.getDocPrefetchUrl());
        String param = builder.json.toString();
        // Runs with null as the second argument, and whatever value the command passes back goes
        // unchanged to callback.fetched.
        Neo.appContext.getBridgeManager().createBridgeCommand("doc_prefetch").execute(context, null, param,
                value -> callback.fetched(value));
    }

    /**
     * View given to the prefetch context; every callback does nothing because there is no screen
     * content.
     */
    static class EmptyContainerView implements ContainerView {
        public EmptyContainerView() {
        }

        @Override
        public final void onContentViewSizeChange(int width, int height) {
        }

        @Override
        public final void setBackgroundColor(int color) {
        }

        @Override
        public final void onDestroy() {
        }
    }

    static class WebViewKernel implements ContainerKernel {
        public final DocPrefetchHelper.Start session;

        public WebViewKernel(DocPrefetchHelper.Start start) {
            session = start;
        }

        @Override
        public final String getKernel() {
            return "webview";
        }

        /**
         * No measuring happens here, so measure is ignored and both measured sizes report -1.
         */
        @Override
        public final void measure(int width, int height) {
        }

        @Override
        public final int getMeasuredHeight() {
            return -1;
        }

        @Override
        public final int getMeasuredWidth() {
            return -1;
        }

        @Override
        public final String getUserAgent() {
            return WebSettings.getDefaultUserAgent(session.context());
        }
    }
}
