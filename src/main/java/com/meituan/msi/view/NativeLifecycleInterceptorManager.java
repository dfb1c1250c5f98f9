/*
 * Routes container and page lifecycle events to listeners registered for each page. Registrations
 * arrive keyed by a page string and go into a concurrent map of per-page holders, each created
 * lazily on first registration. Page events arrive with an int token and are looked up by its
 * decimal string, so a listener added under "7" receives events for token 7. Container-wide
 * create, pause, resume and destroy events go instead to the containerLifecycles list. Destroying
 * a page drops its holder after notifying it, and destroying the container clears both registries
 * after notifying container listeners.
 */
package com.meituan.msi.view;

import androidx.annotation.NonNull;

import com.meituan.msi.bean.LifecycleData;
import com.meituan.msi.lifecycle.IContainerLifeCycle;
import com.meituan.msi.lifecycle.IPageLifecycle;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Msi容器的生命周期回调管理类
 * 一直持有：实现IContainerLifeCycle接口的实例
 * 一个页面： 有一个PageMsiNativeLifecycleInterceptors
 */
public class NativeLifecycleInterceptorManager extends IPageLifecycleCallback implements IContainerLifeCycle {

    /**
     * key为页面token字符串，value为PageMsiNativeLifecycleInterceptors
     */
    public final ConcurrentHashMap<String, PageMsiNativeLifecycleInterceptors> pageInterceptors = new ConcurrentHashMap<>();

    /**
     * 注意区分pageInterceptors
     * containerLifecycles是容器级别的生命周期回调
     */
    public final CopyOnWriteArrayList<IContainerLifeCycle> containerLifecycles = new CopyOnWriteArrayList<>();

    /**
     * 每个页面对应的pageToken，所对应的interceptor集合
     */
    public final void addInterceptor(@NonNull String page, @NonNull INativeLifecycleInterceptor interceptor) {
        // Listeners are held through weak references, so registering does not keep an interceptor
        // alive; the holder unlinks cleared entries the next time it iterates that list.
        PageMsiNativeLifecycleInterceptors interceptors = getOrCreateInterceptors(page);
        // The holder's lists are plain LinkedLists, so each add locks the same list object that
        // the dispatch loops lock, and an insertion cannot overlap an iteration.
        synchronized (interceptors.interceptors) {
            interceptors.interceptors.add(new WeakReference<>(interceptor));
        }
    }

    /**
     * Listeners added here are reached only by dispatchPagePaused and dispatchPageResume; events
     * that carry LifecycleData go to the callbacks list instead.
     */
    public final void addLifecycle(@NonNull String page, @NonNull IPageLifecycle callback) {
        PageMsiNativeLifecycleInterceptors interceptors = getOrCreateInterceptors(page);
        synchronized (interceptors.lifecycles) {
            interceptors.lifecycles.add(new WeakReference<>(callback));
        }
    }

    /**
     * Callbacks added here receive the page create, start, resume, pause, stop, destroy and
     * back-press events that this manager's IPageLifecycleCallback overrides forward.
     */
    public final void addCallback(@NonNull String page, @NonNull IPageLifecycleCallback callback) {
        PageMsiNativeLifecycleInterceptors interceptors = getOrCreateInterceptors(page);
        synchronized (interceptors.callbacks) {
            interceptors.callbacks.add(new WeakReference<>(callback));
        }
    }

    /**
     * 获取（当前token，或者创建新的token）对应的pageInterceptors
     */
    @NonNull
    public final PageMsiNativeLifecycleInterceptors getOrCreateInterceptors(@NonNull String page) {
        // Fast path: an existing holder is returned without allocating a new one.
        PageMsiNativeLifecycleInterceptors interceptors = pageInterceptors.get(page);
        if (interceptors == null) {
            interceptors = new PageMsiNativeLifecycleInterceptors();
            // Two threads can both see null for a new page; putIfAbsent lets only one holder into
            // the map, and the losing thread adopts the stored one so its registration is not
            // written into a discarded holder.
            PageMsiNativeLifecycleInterceptors existing = pageInterceptors.putIfAbsent(page, interceptors);
            if (existing != null) {
                interceptors = existing;
            }
        }
        return interceptors;
    }

    // 只通知该页面注册的IPageLifecycle
    public final void dispatchPagePaused(int pageToken) {
        // Looks up by String.valueOf, so token 42 matches only a holder registered under "42"; a
        // page with no registrations makes this a no-op.
        PageMsiNativeLifecycleInterceptors interceptors = pageInterceptors.get(String.valueOf(pageToken));
        if (interceptors == null) {
            return;
        }
        synchronized (interceptors.lifecycles) {
            Iterator<WeakReference<IPageLifecycle>> iterator = interceptors.lifecycles.iterator();
            while (iterator.hasNext()) {
                WeakReference<IPageLifecycle> next = iterator.next();
                IPageLifecycle lifecycle = next.get();
                if (lifecycle == null) {
                    // Collected listeners are unlinked through the iterator, because removing from
                    // the list directly during iteration would throw
                    // ConcurrentModificationException.
                    iterator.remove();
                } else {
                    lifecycle.onPagePaused(pageToken);
                }
            }
        }
    }

    // 只通知该页面注册的INativeLifecycleInterceptor
    public final void notifyInterceptorsPagePaused(int pageToken) {
        final PageMsiNativeLifecycleInterceptors interceptors = pageInterceptors.get(String.valueOf(pageToken));
        if (interceptors != null) {
            // The holder passes the token on to each live interceptor in registration order.
            interceptors.onPagePaused(pageToken);
        }
    }

    public final void dispatchPageResume(int pageToken) {
        PageMsiNativeLifecycleInterceptors interceptors = pageInterceptors.get(String.valueOf(pageToken));
        if (interceptors == null) {
            return;
        }
        // Same pruning loop as dispatchPagePaused, calling onPageResume with the token.
        synchronized (interceptors.lifecycles) {
            Iterator<WeakReference<IPageLifecycle>> iterator = interceptors.lifecycles.iterator();
            while (iterator.hasNext()) {
                WeakReference<IPageLifecycle> next = iterator.next();
                IPageLifecycle lifecycle = next.get();
                if (lifecycle == null) {
                    iterator.remove();
                } else {
                    lifecycle.onPageResume(pageToken);
                }
            }
        }
    }

    public final void notifyInterceptorsPageResume(int pageToken) {
        final PageMsiNativeLifecycleInterceptors interceptors = pageInterceptors.get(String.valueOf(pageToken));
        if (interceptors != null) {
            // The interceptor resume hook takes no token, so here the token only selects which
            // page's holder is notified.
            interceptors.onPageResume();
        }
    }

    @Override
    public final boolean onBackPressed(int pageToken, LifecycleData lifecycleData) {
        final PageMsiNativeLifecycleInterceptors interceptors = pageInterceptors.get(String.valueOf(pageToken));
        if (interceptors != null) {
            // Interceptors are asked first; if one returns true it consumes the back press, and
            // the page callbacks are never consulted.
            if (interceptors.onBackPressed()) {
                return true;
            }
            // Callbacks get a chance only when no interceptor consumed the press; false overall
            // means neither group handled it, including when the page has no holder.
            if (interceptors.onBackPressed(pageToken, lifecycleData)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public final void onCreate() {
        // CopyOnWriteArrayList iterates over a snapshot, so a listener added or removed during
        // this loop does not disturb it.
        for (IContainerLifeCycle lifeCycle : containerLifecycles) {
            lifeCycle.onCreate();
        }
    }

    @Override
    public final void onDestroy() {
        for (IContainerLifeCycle lifeCycle : containerLifecycles) {
            lifeCycle.onDestroy();
        }
        // Clearing after the loop means every container listener is notified before being dropped;
        // afterwards both registries are empty, and pages must register again to receive events.
        pageInterceptors.clear();
        containerLifecycles.clear();
    }

    @Override
    public final void onPageCreate(int page, LifecycleData lifecycleData) {
        PageMsiNativeLifecycleInterceptors interceptors = pageInterceptors.get(String.valueOf(page));
        if (interceptors != null) {
            interceptors.onPageCreate(page, lifecycleData);
        }
    }

    @Override
    public final void onPageDestroy(int page, LifecycleData lifecycleData) {
        PageMsiNativeLifecycleInterceptors interceptors = pageInterceptors.get(String.valueOf(page));
        if (interceptors != null) {
            interceptors.onPageDestroy(page, lifecycleData);
        }
        // Removal runs even when no holder was found, and only after the callbacks have seen the
        // destroy event; a later registration under the same key gets a fresh, empty holder.
        pageInterceptors.remove(String.valueOf(page));
    }

    @Override
    public final void onPagePaused(int pageToken, LifecycleData lifecycleData) {
        // Pause, resume, start and stop with LifecycleData all forward only to the page's
        // callbacks list.
        PageMsiNativeLifecycleInterceptors interceptors = pageInterceptors.get(String.valueOf(pageToken));
        if (interceptors != null) {
            interceptors.onPagePaused(pageToken, lifecycleData);
        }
    }

    @Override
    public final void onPageResume(int pageToken, LifecycleData lifecycleData) {
        PageMsiNativeLifecycleInterceptors interceptors = pageInterceptors.get(String.valueOf(pageToken));
        if (interceptors != null) {
            interceptors.onPageResume(pageToken, lifecycleData);
        }
    }

    @Override
    public final void onPageStart(int pageToken, LifecycleData lifecycleData) {
        PageMsiNativeLifecycleInterceptors interceptors = pageInterceptors.get(String.valueOf(pageToken));
        if (interceptors != null) {
            interceptors.onPageStart(pageToken, lifecycleData);
        }
    }

    @Override
    public final void onPageStop(int pageToken, LifecycleData lifecycleData) {
        PageMsiNativeLifecycleInterceptors interceptors = pageInterceptors.get(String.valueOf(pageToken));
        if (interceptors != null) {
            interceptors.onPageStop(pageToken, lifecycleData);
        }
    }

    @Override
    public final void onPause() {
        // Container pause and resume fan out to every registered container listener in list order.
        for (IContainerLifeCycle lifeCycle : containerLifecycles) {
            lifeCycle.onPause();
        }
    }

    @Override
    public final void onResume() {
        for (IContainerLifeCycle lifeCycle : containerLifecycles) {
            lifeCycle.onResume();
        }
    }
}
