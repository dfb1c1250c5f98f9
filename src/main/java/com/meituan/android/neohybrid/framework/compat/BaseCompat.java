/*
 * Shared setup for a hybrid container built from a Bundle of page options. The constructor may
 * start the SDK itself for one host application, then picks a web kernel by the URL's source type.
 * It builds the container context from three adapters that call back into this object, wires page
 * and container lifecycle observables to the plugins, and sends onInit. Subclasses provide
 * destroy, which the container view calls.
 */
package com.meituan.android.neohybrid.framework.compat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.meituan.android.neohybrid.framework.Neo;
import com.meituan.android.neohybrid.framework.context.ContainerContextImpl;
import com.meituan.android.neohybrid.framework.context.WebPageContextImpl;
import com.meituan.android.neohybrid.framework.kernel.WebPageListenerImpl;
import com.meituan.android.neohybrid.framework.lifecycle.ContainerLifecycleObservable;
import com.meituan.android.neohybrid.framework.lifecycle.WebPageLifecycleObservable;
import com.meituan.android.neohybrid.protocol.config.NeoConfig;
import com.meituan.android.neohybrid.protocol.kernel.WebCompat;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;
import com.meituan.android.neohybrid.protocol.services.LoggerService;
import com.meituan.android.neohybrid.protocol.utils.UriUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.List;

abstract class BaseCompat {

    public NeoConfig config;

    public Bundle bundle;

    /**
     * Null when no kernel implementation matched and the app is not in debug mode; some adapters
     * check for this before use.
     */
    public WebCompat kernel;

    public LoggerService logger;

    public ContainerContextImpl containerContext;

    public WebPageLifecycleObservable webPageLifecycle;

    public ContainerLifecycleObservable containerLifecycle;

    public BaseCompat(Context pContext, @NonNull Bundle bundle) {
        // The application context is used for SDK start-up, while the original context goes to the
        // container context and may be finished on failure.
        Context context = pContext.getApplicationContext();
        if (context == null) {
            throw new RuntimeException("context must not null");
        }

        // Lazy start for that one application class only: its adapter comes from the service
        // loader under a fixed key and is given a local env provider and loader config before
        // Neo.init.
        if (Neo.appContext == null && context.getApplicationInfo().name.equals("com.sankuai.meituan.MeituanApplication")) {
            MTAppAdapter app = (MTAppAdapter) ServiceLoader.getServiceInstances(MTAppAdapter.class, "mt_app_adapter", null).iterator().next();

            if (app != null) {
                app.init(new MTAppEnvProviderImpl(context), new MTAppLoaderConfigImpl());

                Neo.init(context, app);
            }

        }

        // Relies on Neo.appContext being set by now, either by an earlier Neo.init or by the block
        // above.
        logger = Neo.appContext.getServiceManager().getLoggerService();

        this.bundle = bundle;
        this.config = new NeoConfig(bundle);
        WebCompat webCompat = null;
        String kernelName = UriUtils.getSourceType(this.config.getUrl());
        // The first registered WebCompat for the kernel name is used.
        List<WebCompat> compats = ServiceLoader.getServiceInstances(WebCompat.class, kernelName, null);
        if (compats != null && compats.size() > 0) {
            webCompat = compats.get(0);
        } else {
            // Debug builds fail loudly; release builds finish an Activity host and carry on with a
            // null kernel.
            if (Neo.appContext.getAppEnvProvider().isDebugMode()) {
                throw new RuntimeException("Can not found implementation for kernel: " + kernelName);
            } else {
                if (pContext instanceof Activity) {
                    ((Activity) pContext).finish();
                }
            }
        }
        kernel = webCompat;

        // The adapters hold this object itself, so they read kernel and config as they are set
        // here.
        containerContext = new ContainerContextImpl(pContext, new CompatContainerView(this), new CompatContainerConfig(this), new CompatContainerKernel(this));

        List<NeoPlugin> plugins = Neo.appContext.getPluginManager().getPlugins(containerContext);

        WebPageContextImpl webPageContext = new WebPageContextImpl(containerContext, config.getUrl());
        //生命周期分发管理类
        webPageLifecycle = new WebPageLifecycleObservable(webPageContext, plugins);
        if (kernel != null) {
            // The listener forwards kernel page events into the page lifecycle observable, which
            // fans them out to the plugins.
            kernel.setWebPageListener(new WebPageListenerImpl(webPageLifecycle));
        }

        containerLifecycle = new ContainerLifecycleObservable(containerContext, plugins);

        // notify every plugin observer, then the container's own observer
        for (ContainerLifeCycleObserver observer : (ArrayList<ContainerLifeCycleObserver>) containerLifecycle.observers) {
            observer.onInit(containerLifecycle.containerContext);
        }
        if (containerLifecycle.currentContainerObserver() != null) {
            containerLifecycle.currentContainerObserver().onInit(containerLifecycle.containerContext);
        }
    }


    public abstract void destroy();
}
