/*
 * Plugin that reacts to web page load errors by opening a configured downgrade URL and then
 * tearing down the current container. Only the web-page observer does any work, because the
 * container and app observers are null. Each call builds a new observer with its own page-finished
 * flag. A downgrade happens only for an error that arrives before that observer saw a page finish,
 * on a page whose type is not "component", and only when the "exception" plugin config exists with
 * a non-empty downgrade URL.
 */
package com.meituan.android.neohybrid.app.base.plugin;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.neohybrid.protocol.config.ExceptionConfig;
import com.meituan.android.neohybrid.protocol.container.ContainerConfig;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.context.WebPageContext;
import com.meituan.android.neohybrid.protocol.lifecycle.AppLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserverAdapter;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;

public class ExceptionPlugin implements NeoPlugin {

    @Override
    public final WebPageLifeCycleObserver getWebPageLifeCycleObserver() {
        // A new adapter is built on each call, so pageFinished belongs to this observer instance
        // and not to the plugin.
        return new WebPageLifeCycleObserverAdapter() {

            // once the page has finished loading, later errors no longer trigger a downgrade
            public boolean pageFinished = false;

            @Override
            public final void onPageFinished(WebPageContext context, int oldProgress, String url) {
                pageFinished = true;
            }

            @Override
            public final void onPageError(WebPageContext context, int errorCode, String description) {
                ContainerContext containerContext = context.getContainerContext();
                ContainerConfig containerConfig = containerContext.getContainerConfig();
                // Without an "exception" entry in the plugin config, errors never trigger the
                // downgrade.
                ExceptionConfig config = (ExceptionConfig) containerConfig.getNeoConfig().getPluginConfig("exception");
                if (config == null) {
                    return;
                }
                if (pageFinished) {
                    return;
                }
                // Pages of type "component" never trigger the downgrade, whatever the config says.
                if (containerConfig.getNeoConfig().getPageType().equals("component")) {
                    return;
                }
                if (!TextUtils.isEmpty(config.getDowngradeUrl())) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(config.getDowngradeUrl()));
                    intent.setAction(Intent.ACTION_VIEW);
                    // Limiting the VIEW intent to the app's own package means the downgrade URL
                    // can only be resolved by this app's activities.
                    intent.setPackage(context.getContainerContext().getContext().getPackageName());
                    containerContext.getContext().startActivity(intent);

                    // Posting to the main looper defers the view destroy and activity finish until
                    // after this callback returns, and runs them on the UI thread whichever thread
                    // delivered the error.
                    new Handler(Looper.getMainLooper()).post(new ContainerDestroyTask(containerContext));
                }
            }
        };
    }

    @Override
    public final ContainerLifeCycleObserver getContainerLifeCycleObserver() {
        return null;
    }

    @Override
    public final AppLifeCycleObserver getAppLifeCycleObserver() {
        return null;
    }
}
