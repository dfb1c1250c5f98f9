/*
 * Drives one hybrid container through host lifecycle events: each method logs the event, forwards
 * it to the kernel and fans it out to container or web page lifecycle observers. Fan-out goes to
 * the registered observer list first and then to the current observer, if any. The hosts shown
 * call create, then createView, then viewCreated, activityCreated, start and resume, with pause,
 * stop and destroy on the way down. createView reads the bundle that create may have restored.
 * destroy empties the observer lists and the storage, so later dispatches reach no registered
 * observers.
 */
package com.meituan.android.neohybrid.framework.compat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserver;

import java.util.ArrayList;

public class NeoCompat extends BaseCompat {
    public NeoCompat(Context context, @NonNull Bundle bundle) {
        super(context, bundle);
    }

    /**
     * Tears the container down in order: the kernel is destroyed, observers get onDestroy, both
     * observer lists are emptied, the adapter reference is dropped and the storage is cleared,
     * which dismisses dialogs and closes streams kept there. Any exception ends the remaining
     * steps and is swallowed.
     */
    @Override
    public final void destroy() {
        try {
            logger.log("onCompatDestroy", "NeoCompat");
            kernel.onDestroy();
            for (ContainerLifeCycleObserver observer : (ArrayList<ContainerLifeCycleObserver>) containerLifecycle.observers) {
                observer.onDestroy(containerLifecycle.containerContext);
            }
            if (containerLifecycle.currentContainerObserver() != null) {
                containerLifecycle.currentContainerObserver().onDestroy(containerLifecycle.containerContext);
            }
            ArrayList cLList = containerLifecycle.observers;
            if (cLList != null) cLList.clear();
            ArrayList wLList = webPageLifecycle.observers;
            if (wLList != null) wLList.clear();
            containerContext.containerAdapter.adapter = null;
            containerContext.containerStorage.clear();
        } catch (Exception ignored) {
        }
    }

    public final void activityCreated(@Nullable Bundle savedInstanceState) {
        logger.log("onCompatActivityCreated", "NeoCompat");
        kernel.onActivityCreated(savedInstanceState);
    }

    public final void activityResult(int requestCode, int resultCode, Intent data) {
        logger.log("onCompatActivityResult", "NeoCompat");
        kernel.onActivityResult(requestCode, resultCode, data);
    }

    public final boolean backPressed() {
        logger.log("onCompatBackPressed", "NeoCompat");
        return kernel.onBackPressed();
    }

    public final void create(@Nullable Bundle savedInstanceState) {
        logger.log("onCompatCreate", "NeoCompat");
        // With no constructor bundle, the bundle that saveInstanceState stored under this same key
        // is taken back from the saved state, so a recreated container keeps its start arguments.
        if (bundle == null && savedInstanceState != null)
            bundle = savedInstanceState.getBundle("neo_extra_container_arguments_key");
        // Records whether this is a restore; a fresh start with null saved state stores false.
        containerContext.containerStorage.put("is_saved_state", savedInstanceState != null);
        // The creation timestamp is stored only for containers that are not preloaded.
        if (!containerContext.containerConfig.getNeoConfig().isPreload()) {
            containerContext.containerStorage.put("neo_container_create_timestamp", System.currentTimeMillis());
        }
        for (ContainerLifeCycleObserver observer : (ArrayList<ContainerLifeCycleObserver>) containerLifecycle.observers) {
            observer.onCreate(containerLifecycle.containerContext);
        }
        if (containerLifecycle.currentContainerObserver() != null)
            containerLifecycle.currentContainerObserver().onCreate(containerLifecycle.containerContext);
    }

    /**
     * Fixed order: the kernel is created with the context and bundle, its view is inflated, and
     * the configured URL is loaded before page-load and create-view observers run, so observers
     * see loading already started and receive the inflated view.
     */
    public final View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        kernel.onCreate(containerContext, bundle);
        View inflate = kernel.onCreateView(inflater, container);
        kernel.loadUrl(config.getUrl());
        for (WebPageLifeCycleObserver observer : (ArrayList<WebPageLifeCycleObserver>) webPageLifecycle.observers) {
            observer.onPageLoad(webPageLifecycle.webPageContext);
        }
        if (webPageLifecycle.currentWebPageObserver() != null) {
            webPageLifecycle.currentWebPageObserver().onPageLoad(webPageLifecycle.webPageContext);
        }
        for (ContainerLifeCycleObserver observer : (ArrayList<ContainerLifeCycleObserver>) containerLifecycle.observers) {
            observer.onCreateView(containerLifecycle.containerContext, inflate);
        }
        if (containerLifecycle.currentContainerObserver() != null)
            containerLifecycle.currentContainerObserver().onCreateView(containerLifecycle.containerContext, inflate);
        return inflate;
    }

    public final void pause() {
        logger.log("onCompatPause", "NeoCompat");
        // Observers pause before the kernel, the reverse of resume, so they run while the kernel
        // has not yet been paused.
        for (ContainerLifeCycleObserver observer : (ArrayList<ContainerLifeCycleObserver>) containerLifecycle.observers) {
            observer.onPause(containerLifecycle.containerContext);
        }
        if (containerLifecycle.currentContainerObserver() != null)
            containerLifecycle.currentContainerObserver().onPause(containerLifecycle.containerContext);
        kernel.onPause();
    }

    public final void preloadUsed() {
        logger.log("onCompatPreloadUsed", "NeoCompat");
        // The kernel is told before the observers.
        kernel.onPreloadUsed();
        for (ContainerLifeCycleObserver observer : (ArrayList<ContainerLifeCycleObserver>) containerLifecycle.observers) {
            observer.onPreloadUsed(containerLifecycle.containerContext);
        }
        if (containerLifecycle.currentContainerObserver() != null)
            containerLifecycle.currentContainerObserver().onPreloadUsed(containerLifecycle.containerContext);
    }

    public final void requestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        logger.log("onCompatRequestPermissionsResult", "NeoCompat");
        kernel.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final void resume() {
        logger.log("onCompatResume", "NeoCompat");
        kernel.onResume();
        for (ContainerLifeCycleObserver observer : (ArrayList<ContainerLifeCycleObserver>) containerLifecycle.observers) {
            observer.onResume(containerLifecycle.containerContext);
        }
        if (containerLifecycle.currentContainerObserver() != null)
            containerLifecycle.currentContainerObserver().onResume(containerLifecycle.containerContext);
    }

    public final void saveInstanceState(Bundle bundle) {
        logger.log("onCompatSaveInstanceState", "NeoCompat");
        kernel.onSaveInstanceState(bundle);
        // The arguments bundle is stored under the key create reads back, after the kernel has
        // written its own state into the same bundle.
        bundle.putBundle("neo_extra_container_arguments_key", this.bundle);
    }

    public final void start() {
        logger.log("onCompatStart", "NeoCompat");
        kernel.onStart();
        for (ContainerLifeCycleObserver observer : (ArrayList<ContainerLifeCycleObserver>) containerLifecycle.observers) {
            observer.onStart(containerLifecycle.containerContext);
        }
        if (containerLifecycle.currentContainerObserver() != null)
            containerLifecycle.currentContainerObserver().onStart(containerLifecycle.containerContext);
    }

    public final void stop() {
        logger.log("onCompatStop", "NeoCompat");
        // As in pause, observers stop before the kernel.
        for (ContainerLifeCycleObserver observer : (ArrayList<ContainerLifeCycleObserver>) containerLifecycle.observers) {
            observer.onStop(containerLifecycle.containerContext);
        }
        if (containerLifecycle.currentContainerObserver() != null)
            containerLifecycle.currentContainerObserver().onStop(containerLifecycle.containerContext);
        kernel.onStop();
    }

    /**
     * Only container observers are notified; the kernel is not involved.
     */
    public final void viewCreated(View view) {
        logger.log("onCompatViewCreated", "NeoCompat");
        for (ContainerLifeCycleObserver observer : (ArrayList<ContainerLifeCycleObserver>) containerLifecycle.observers) {
            observer.onViewCreated(containerLifecycle.containerContext, view);
        }
        if (containerLifecycle.currentContainerObserver() != null)
            containerLifecycle.currentContainerObserver().onViewCreated(containerLifecycle.containerContext, view);
    }

    public final ContainerContext getContainerContext() {
        return containerContext;
    }
}
