/*
 * Fans page and container lifecycle callbacks, plus container events, out to every object stored
 * in lifecycleTargets. Page callbacks reach objects implementing ILifecycle through the
 * IPageLifecycleCallback they return, and resume and pause also reach plain IPageLifecycle
 * objects. Container callbacks go to targets implementing IContainerLifeCycle, and events go to
 * IContainerEvent targets. A back press stops at the first target that consumes it.
 */
package com.meituan.msi.api;

import com.meituan.msi.bean.LifecycleData;
import com.meituan.msi.dispather.IContainerEvent;
import com.meituan.msi.lifecycle.IContainerLifeCycle;
import com.meituan.msi.lifecycle.ILifecycle;
import com.meituan.msi.lifecycle.IPageLifecycle;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.view.IMsiEmbed;
import com.meituan.msi.view.NativeLifecycleInterceptorManager;

import java.util.concurrent.ConcurrentHashMap;

public class ApiCallManager extends IPageLifecycleCallback implements IContainerLifeCycle, IContainerEvent {

    /**
     * A raw-typed concurrent map of which only the values are read here; iterating it while other
     * threads change it does not throw ConcurrentModificationException.
     */
    public final ConcurrentHashMap lifecycleTargets = new ConcurrentHashMap<>();
    public final NativeLifecycleInterceptorManager interceptorManager;
    public final IMsiEmbed embed;

    /**
     * The embed field is always null for objects built by this constructor.
     */
    public ApiCallManager(final NativeLifecycleInterceptorManager interceptorManager) {
        this.embed = null;
        this.interceptorManager = interceptorManager;
    }


    /**
     * A target whose page callback is null is skipped rather than treated as an error; the same
     * holds in each page method below.
     */
    @Override
    public final void onPageCreate(int pageId, LifecycleData data) {
        for (Object o : lifecycleTargets.values()) {
            if (o instanceof ILifecycle) {
                IPageLifecycleCallback pageLifeCallback = ((ILifecycle) o).getPageLifecycleCallback();
                if (pageLifeCallback != null) {
                    pageLifeCallback.onPageCreate(pageId, data);
                }
            }
        }
    }

    @Override
    public final void onPageStart(int pageId, LifecycleData data) {
        for (Object o : lifecycleTargets.values()) {
            if (o instanceof ILifecycle) {
                IPageLifecycleCallback pageLifeCallback = ((ILifecycle) o).getPageLifecycleCallback();
                if (pageLifeCallback != null) {
                    pageLifeCallback.onPageStart(pageId, data);
                }
            }
        }
    }

    @Override
    public final void onPageStop(int pageId, LifecycleData data) {
        for (Object o : lifecycleTargets.values()) {
            if (o instanceof ILifecycle) {
                IPageLifecycleCallback pageLifeCallback = ((ILifecycle) o).getPageLifecycleCallback();
                if (pageLifeCallback != null) {
                    pageLifeCallback.onPageStop(pageId, data);
                }
            }
        }
    }

    @Override
    public final void onPageDestroy(int pageId, LifecycleData data) {
        for (Object o : lifecycleTargets.values()) {
            if (o instanceof ILifecycle) {
                IPageLifecycleCallback pageLifeCallback = ((ILifecycle) o).getPageLifecycleCallback();
                if (pageLifeCallback != null) {
                    pageLifeCallback.onPageDestroy(pageId, data);
                }
            }
        }
    }

    /**
     * Because of the else-if, a target that implements both ILifecycle and IPageLifecycle is
     * notified only through its page callback, and an IPageLifecycle target receives just the page
     * id, not the data.
     */
    @Override
    public final void onPageResume(int pageId, LifecycleData data) {
        for (Object o : lifecycleTargets.values()) {
            if (o instanceof ILifecycle) {
                IPageLifecycleCallback pageLifeCallback = ((ILifecycle) o).getPageLifecycleCallback();
                if (pageLifeCallback != null) {
                    pageLifeCallback.onPageResume(pageId, data);
                }

            } else if (o instanceof IPageLifecycle) {
                ((IPageLifecycle) o).onPageResume(pageId);
            }
        }
    }

    @Override
    public final void onPagePaused(int pageId, LifecycleData data) {
        for (Object o : lifecycleTargets.values()) {
            if (o instanceof ILifecycle) {
                IPageLifecycleCallback pageLifeCallback = ((ILifecycle) o).getPageLifecycleCallback();
                if (pageLifeCallback != null) {
                    pageLifeCallback.onPagePaused(pageId, data);
                }

            } else if (o instanceof IPageLifecycle) {
                ((IPageLifecycle) o).onPagePaused(pageId);
            }
        }
    }

    /**
     * Returns true as soon as one callback consumes the press, so targets later in the iteration
     * are not asked; that order is the hash map's, not insertion order.
     */
    @Override
    public final boolean onBackPressed(int pageId, LifecycleData data) {
        for (Object o : lifecycleTargets.values()) {
            if (o instanceof ILifecycle) {
                IPageLifecycleCallback pageLifeCallback = ((ILifecycle) o).getPageLifecycleCallback();
                if (pageLifeCallback != null && pageLifeCallback.onBackPressed(pageId, data)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Targets that do not implement IContainerLifeCycle are passed over; the other container
     * callbacks below follow the same rule.
     */
    @Override
    public final void onCreate() {
        for (Object o : lifecycleTargets.values()) {
            if (o instanceof IContainerLifeCycle) {
                ((IContainerLifeCycle) o).onCreate();
            }
        }
    }

    @Override
    public final void onResume() {
        for (Object o : lifecycleTargets.values()) {
            if (o instanceof IContainerLifeCycle) {
                ((IContainerLifeCycle) o).onResume();
            }
        }
    }


    @Override
    public final void onPause() {
        for (Object o : lifecycleTargets.values()) {
            if (o instanceof IContainerLifeCycle) {
                ((IContainerLifeCycle) o).onPause();
            }
        }
    }

    @Override
    public final void onDestroy() {
        for (Object o : lifecycleTargets.values()) {
            if (o instanceof IContainerLifeCycle) {
                ((IContainerLifeCycle) o).onDestroy();
            }
        }
    }

    /**
     * Every IContainerEvent target receives every event name, so any filtering by name is up to
     * the target.
     */
    @Override
    public final void onEvent(String event, Object data) {
        for (Object o : lifecycleTargets.values()) {
            if (o instanceof IContainerEvent) {
                ((IContainerEvent) o).onEvent(event, data);
            }
        }
    }
}
