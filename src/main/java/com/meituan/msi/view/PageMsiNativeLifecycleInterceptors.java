/*
 * Holds the listeners registered for one page in three weakly referenced lists and fans each event
 * out to the matching list. Native interceptor events (pip mode, back press, pause, resume, system
 * dialog close) go to interceptors, and the LifecycleData events go to callbacks. Lifecycles is
 * never iterated in this class; only the manager's dispatch methods walk it. Each loop locks the
 * list it walks, unlinks entries whose referents were collected, and calls live listeners in
 * registration order. Boolean queries stop at the first listener that returns true, so later
 * listeners in that pass are neither asked nor pruned.
 */
package com.meituan.msi.view;

import com.meituan.msi.bean.LifecycleData;
import com.meituan.msi.lifecycle.IPageLifecycle;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 每个页面的INativeLifecycleInterceptor集合、IPageLifecycleCallback集合 和 IPageLifecycle集合
 * 归属于NativeLifecycleInterceptorManager中的pageInterceptors 概念
 */
class PageMsiNativeLifecycleInterceptors extends IPageLifecycleCallback implements INativeLifecycleInterceptor {

    /**
     * Interceptors in registration order; the manager appends to this list under its own lock, and
     * every loop here locks it before iterating.
     */
    public final LinkedList<WeakReference<INativeLifecycleInterceptor>> interceptors = new LinkedList<>();
    /**
     * Page callbacks; because the references are weak, a callback collected by the GC stops
     * receiving events and is unlinked on the next pass over this list.
     */
    public final LinkedList<WeakReference<IPageLifecycleCallback>> callbacks = new LinkedList<>();
    /**
     * Filled by the manager's addLifecycle and walked only by its dispatchPagePaused and
     * dispatchPageResume, which take this list's lock themselves.
     */
    public final LinkedList<WeakReference<IPageLifecycle>> lifecycles = new LinkedList<>();

    public PageMsiNativeLifecycleInterceptors() {
    }

    /**
     * Reports pip mode if any live interceptor does; with no interceptors, or only collected ones,
     * the result is false. Example: if A returns false and B returns true, A is asked, B answers
     * true, and any entries after B are skipped.
     */
    @Override
    public final boolean isPipMode() {
        synchronized (interceptors) {
            Iterator<WeakReference<INativeLifecycleInterceptor>> iterator = interceptors.iterator();
            while (iterator.hasNext()) {
                WeakReference<INativeLifecycleInterceptor> next = iterator.next();
                INativeLifecycleInterceptor interceptor = next.get();
                if (interceptor == null) {
                    // Removal goes through the iterator, so unlinking a cleared reference mid-loop
                    // does not throw ConcurrentModificationException.
                    iterator.remove();
                } else {
                    if (interceptor.isPipMode()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * This no-argument back press is asked by the manager before the LifecycleData variant on
     * callbacks; returning true reports the press as consumed.
     */
    @Override
    public final boolean onBackPressed() {
        synchronized (interceptors) {
            Iterator<WeakReference<INativeLifecycleInterceptor>> iterator = interceptors.iterator();
            while (iterator.hasNext()) {
                WeakReference<INativeLifecycleInterceptor> next = iterator.next();
                INativeLifecycleInterceptor interceptor = next.get();
                if (interceptor == null) {
                    iterator.remove();
                } else {
                    // Returning from inside the synchronized block releases the lock normally;
                    // entries after the consumer stay unvisited, so cleared ones there remain
                    // until a later full pass.
                    if (interceptor.onBackPressed()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Create and destroy are broadcast to every live callback, with no short-circuit.
     */
    @Override
    public final void onPageCreate(int page, LifecycleData lifecycleData) {
        synchronized (callbacks) {
            Iterator<WeakReference<IPageLifecycleCallback>> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                WeakReference<IPageLifecycleCallback> next = iterator.next();
                IPageLifecycleCallback callback = next.get();
                if (callback == null) {
                    iterator.remove();
                } else {
                    callback.onPageCreate(page, lifecycleData);
                }
            }
        }
    }

    /**
     * The manager calls this just before dropping this holder from its map, so it is the final
     * event delivered through this holder.
     */
    @Override
    public final void onPageDestroy(int page, LifecycleData lifecycleData) {
        synchronized (callbacks) {
            Iterator<WeakReference<IPageLifecycleCallback>> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                WeakReference<IPageLifecycleCallback> next = iterator.next();
                IPageLifecycleCallback callback = next.get();
                if (callback == null) {
                    iterator.remove();
                } else {
                    callback.onPageDestroy(page, lifecycleData);
                }
            }
        }
    }

    /**
     * This overload takes only a token and goes to interceptors; the LifecycleData overload below
     * goes to callbacks instead.
     */
    @Override
    public final void onPagePaused(int pageToken) {
        synchronized (interceptors) {
            Iterator<WeakReference<INativeLifecycleInterceptor>> iterator = interceptors.iterator();
            while (iterator.hasNext()) {
                WeakReference<INativeLifecycleInterceptor> next = iterator.next();
                INativeLifecycleInterceptor interceptor = next.get();
                if (interceptor == null) {
                    iterator.remove();
                } else {
                    interceptor.onPagePaused(pageToken);
                }
            }
        }
    }

    /**
     * Takes no token, because the interceptor resume hook has none.
     */
    @Override
    public final void onPageResume() {
        synchronized (interceptors) {
            Iterator<WeakReference<INativeLifecycleInterceptor>> iterator = interceptors.iterator();
            while (iterator.hasNext()) {
                WeakReference<INativeLifecycleInterceptor> next = iterator.next();
                INativeLifecycleInterceptor interceptor = next.get();
                if (interceptor == null) {
                    iterator.remove();
                } else {
                    interceptor.onPageResume();
                }
            }
        }
    }

    /**
     * Start and stop follow the same broadcast pattern over callbacks as create and destroy.
     */
    @Override
    public final void onPageStart(int page, LifecycleData lifecycleData) {
        synchronized (callbacks) {
            Iterator<WeakReference<IPageLifecycleCallback>> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                WeakReference<IPageLifecycleCallback> next = iterator.next();
                IPageLifecycleCallback callback = next.get();
                if (callback == null) {
                    iterator.remove();
                } else {
                    callback.onPageStart(page, lifecycleData);
                }
            }
        }
    }

    @Override
    public final void onPageStop(int page, LifecycleData lifecycleData) {
        synchronized (callbacks) {
            Iterator<WeakReference<IPageLifecycleCallback>> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                WeakReference<IPageLifecycleCallback> next = iterator.next();
                IPageLifecycleCallback callback = next.get();
                if (callback == null) {
                    iterator.remove();
                } else {
                    callback.onPageStop(page, lifecycleData);
                }
            }
        }
    }

    /**
     * Passes action unchanged to each interceptor until one returns true; a null action is
     * forwarded as it is.
     */
    @Override
    public final boolean onSystemDialogClose(String action) {
        synchronized (interceptors) {
            Iterator<WeakReference<INativeLifecycleInterceptor>> iterator = interceptors.iterator();
            while (iterator.hasNext()) {
                WeakReference<INativeLifecycleInterceptor> next = iterator.next();
                INativeLifecycleInterceptor interceptor = next.get();
                if (interceptor == null) {
                    iterator.remove();
                } else {
                    if (interceptor.onSystemDialogClose(action)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Unlike onPagePaused(int), this overload carries LifecycleData and reaches callbacks, not
     * interceptors.
     */
    @Override
    public final void onPagePaused(int page, LifecycleData lifecycleData) {
        synchronized (callbacks) {
            Iterator<WeakReference<IPageLifecycleCallback>> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                WeakReference<IPageLifecycleCallback> next = iterator.next();
                IPageLifecycleCallback callback = next.get();
                if (callback == null) {
                    iterator.remove();
                } else {
                    callback.onPagePaused(page, lifecycleData);
                }
            }
        }
    }

    @Override
    public final void onPageResume(int page, LifecycleData lifecycleData) {
        synchronized (callbacks) {
            Iterator<WeakReference<IPageLifecycleCallback>> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                WeakReference<IPageLifecycleCallback> next = iterator.next();
                IPageLifecycleCallback callback = next.get();
                if (callback == null) {
                    iterator.remove();
                } else {
                    callback.onPageResume(page, lifecycleData);
                }
            }
        }
    }

    /**
     * Second stage of the manager's back-press handling: any callback may consume the press by
     * returning true, which ends the loop. Example: if callback X returns false and Y returns
     * true, the result is true and nothing after Y is called.
     */
    @Override
    public final boolean onBackPressed(int page, LifecycleData lifecycleData) {
        synchronized (callbacks) {
            Iterator<WeakReference<IPageLifecycleCallback>> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                WeakReference<IPageLifecycleCallback> next = iterator.next();
                IPageLifecycleCallback callback = next.get();
                if (callback == null) {
                    iterator.remove();
                } else {
                    if (callback.onBackPressed(page, lifecycleData)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
