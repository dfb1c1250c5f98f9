/*
 * Fans out container and page lifecycle callbacks to three managers held in final fields: the API
 * call manager, the API event manager and the native lifecycle interceptor manager. Container-wide
 * events (create, destroy, pause, resume) reach all three, always in that order. Page events reach
 * only the call manager and the interceptor manager. A back press is offered to the call manager
 * first, and reaches the interceptor manager only if the call manager does not consume it. The
 * single-argument page pause and resume overloads pass null lifecycle data and leave out the
 * interceptor notification step.
 */
package com.meituan.msi;

import com.meituan.msi.api.ApiCallManager;
import com.meituan.msi.api.ApiEventManager;
import com.meituan.msi.bean.LifecycleData;
import com.meituan.msi.lifecycle.IContainerLifeCycle;
import com.meituan.msi.lifecycle.IPageLifecycle;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.view.NativeLifecycleInterceptorManager;

/**
 * Every method is final, so a subclass cannot change the order in which the managers are called.
 */
public class InnerLifeCycle extends IPageLifecycleCallback implements IContainerLifeCycle, IPageLifecycle {

    /**
     * All three are set once in the constructor and never checked for null, so a null manager
     * fails only when an event first reaches it.
     */
    public final ApiCallManager apiCallManager;
    public final ApiEventManager apiEventManager;
    public final NativeLifecycleInterceptorManager nativeLifecycleInterceptorManager;

    public InnerLifeCycle(ApiCallManager apiCallManager, ApiEventManager apiEventManager, NativeLifecycleInterceptorManager nativeLifecycleInterceptorManager) {
        this.apiCallManager = apiCallManager;
        this.apiEventManager = apiEventManager;
        this.nativeLifecycleInterceptorManager = nativeLifecycleInterceptorManager;
    }

    @Override
    public final boolean onBackPressed(int pageId, LifecycleData lifecycleData) {
        // The check short-circuits: when the call manager returns true, the interceptor manager
        // never sees the back press.
        if (apiCallManager.onBackPressed(pageId, lifecycleData)) return true;
        if (nativeLifecycleInterceptorManager.onBackPressed(pageId, lifecycleData)) return true;
        // False reports that neither manager consumed the back press.
        return false;
    }

    @Override
    public final void onCreate() {
        apiCallManager.onCreate();
        apiEventManager.onCreate();
        nativeLifecycleInterceptorManager.onCreate();
    }

    @Override
    public final void onDestroy() {
        apiCallManager.onDestroy();
        apiEventManager.onDestroy();
        nativeLifecycleInterceptorManager.onDestroy();
    }

    @Override
    public final void onPageCreate(int pageId, LifecycleData lifecycleData) {
        // Page events skip apiEventManager; only the container-wide callbacks reach it.
        apiCallManager.onPageCreate(pageId, lifecycleData);
        nativeLifecycleInterceptorManager.onPageCreate(pageId, lifecycleData);
    }

    @Override
    public final void onPageDestroy(int pageId, LifecycleData lifecycleData) {
        apiCallManager.onPageDestroy(pageId, lifecycleData);
        nativeLifecycleInterceptorManager.onPageDestroy(pageId, lifecycleData);
    }

    @Override
    public final void onPagePaused(int pageId, LifecycleData lifecycleData) {
        apiCallManager.onPagePaused(pageId, lifecycleData);
        nativeLifecycleInterceptorManager.onPagePaused(pageId, lifecycleData);
        // After its own onPagePaused, the interceptor manager dispatches the pause for the page
        // and then notifies interceptors, in that order.
        nativeLifecycleInterceptorManager.dispatchPagePaused(pageId);
        nativeLifecycleInterceptorManager.notifyInterceptorsPagePaused(pageId);
    }

    @Override
    public final void onPageResume(int pageId, LifecycleData lifecycleData) {
        apiCallManager.onPageResume(pageId, lifecycleData);
        nativeLifecycleInterceptorManager.onPageResume(pageId, lifecycleData);
        // This mirrors the pause sequence: dispatch first, then notify interceptors.
        nativeLifecycleInterceptorManager.dispatchPageResume(pageId);
        nativeLifecycleInterceptorManager.notifyInterceptorsPageResume(pageId);
    }

    @Override
    public final void onPageStart(int pageId, LifecycleData lifecycleData) {
        apiCallManager.onPageStart(pageId, lifecycleData);
        nativeLifecycleInterceptorManager.onPageStart(pageId, lifecycleData);
    }

    @Override
    public final void onPageStop(int pageId, LifecycleData lifecycleData) {
        apiCallManager.onPageStop(pageId, lifecycleData);
        nativeLifecycleInterceptorManager.onPageStop(pageId, lifecycleData);
    }

    @Override
    public final void onPause() {
        apiCallManager.onPause();
        apiEventManager.onPause();
        nativeLifecycleInterceptorManager.onPause();
    }

    @Override
    public final void onResume() {
        apiCallManager.onResume();
        apiEventManager.onResume();
        nativeLifecycleInterceptorManager.onResume();
    }


    @Override
    public final void onPagePaused(int pageId) {
        // This overload has no lifecycle data, so both managers must accept null here. Unlike the
        // two-argument version, it does not call notifyInterceptorsPagePaused.
        apiCallManager.onPagePaused(pageId, null);
        nativeLifecycleInterceptorManager.onPagePaused(pageId, null);
        nativeLifecycleInterceptorManager.dispatchPagePaused(pageId);
    }


    @Override
    public final void onPageResume(int pageId) {
        // This also passes null data, and it skips notifyInterceptorsPageResume, which the
        // two-argument overload calls.
        apiCallManager.onPageResume(pageId, null);

        nativeLifecycleInterceptorManager.onPageResume(pageId, null);
        nativeLifecycleInterceptorManager.dispatchPageResume(pageId);
    }
}
