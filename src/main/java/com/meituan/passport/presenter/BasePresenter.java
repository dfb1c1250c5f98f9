package com.meituan.passport.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;

public abstract class BasePresenter<VIEW> implements IPresenter<VIEW> {
    /* Main-thread handler */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the proxy that setView creates, not the real view, so calls made through this field
     * pass the validity check in ProxyViewHandler.
     */
    public VIEW view;
    public ProxyViewHandler viewHandler;
    /**
     * Only onViewDestroy sets this, and no code here sets it back, so the presenter cannot be
     * revived once destroyed.
     */
    public boolean destroyed = false;
    public boolean attached = false;

    public BasePresenter(VIEW view) {
        setView(view);
    }

    @Override
    @CallSuper
    public final void onViewCreate() {

    }

    @CallSuper
    @Override
    public void onViewDestroy() {
        // A subclass that overrides this must call super, because without this flag the proxy
        // keeps forwarding to the view.
        this.destroyed = true;
    }

    @Override
    @CallSuper
    public final void onViewStart() {

    }

    @Override
    @CallSuper
    public final void onViewStop() {

    }

    /**
     * Works with support and platform fragments as well as activities; for a fragment it returns
     * whatever getActivity gives, which is null while the fragment is detached.
     */
    public final Activity resolveActivity(VIEW view) {
        if (view == null) {
            return null;
        }
        if (view instanceof Activity) {
            return (Activity) view;
        }
        if (view instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) view).getActivity();
        }
        if (view instanceof android.app.Fragment) {
            return ((android.app.Fragment) view).getActivity();
        }
        return null;
    }

    public final Activity getViewActivity() {
        if (attached) {
            // Reads the weak reference directly and does not check destroyed, so this can still
            // return the activity after onViewDestroy, or null once the view has been collected.
            return resolveActivity(this.viewHandler.viewRef.get());
        }
        return null;
    }

    /**
     * Forwards calls to the real view while it is valid; otherwise the call is ignored and null is returned.
     */
    public class ProxyViewHandler implements InvocationHandler {
        public final WeakReference<VIEW> viewRef;

        public ProxyViewHandler(VIEW view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public final Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {
            // isViewValid also reads the presenter's attached and destroyed flags, so a destroyed
            // presenter drops the call even when the view is still alive; the second get protects
            // against the view being collected between the two reads.
            if (isViewValid()) {
                VIEW v = viewRef.get();
                if (v != null) {
                    return method.invoke(v, args);
                }
            }
            System.out.println("ignore method call:" + method.getName());
            return null;
        }

    }

    @Override
    public final VIEW getView() {
        System.out.println(this.view);
        return this.view;
    }

    @Override
    public final boolean isViewValid() {
        // All five conditions must hold; viewHandler is null only before setView runs, and after
        // that it is replaced on each setView call.
        return attached
                && !destroyed
                && viewHandler != null
                && viewHandler.viewRef != null
                && viewHandler.viewRef.get() != null;
    }

    /**
     * Collects the interfaces of the class together with those of all its superclasses.
     */
    public final Class<?>[] getAllInterfaces(Class<?> tar) {
        Class<?>[] cs = tar.getInterfaces();
        Class<?>[] supercs = null;
        if (tar.getSuperclass() != null) {
            Class<?> supercls = tar.getSuperclass();
            supercs = getAllInterfaces(supercls);
            if (supercs != null) {
                // tmp wraps a single array, so each loop below runs exactly once and m ends as
                // cs.length plus supercs.length.
                Class<?>[][] tmp = new Class<?>[][]{
                        supercs
                };
                int m = cs.length;
                Class<?>[][] lengthGroups = tmp;
                int lengthGroupCount = tmp.length;

                for (int i = 0; i < lengthGroupCount; ++i) {
                    Class<?>[] series = lengthGroups[i];
                    if (series != null) {
                        m += series.length;
                    }
                }

                // copyOf pads the own interfaces with nulls up to m, and arraycopy then fills
                // those slots starting at offset cs.length.
                Class<?>[] replacement = Arrays.copyOf(cs, m);
                int n = cs.length;
                Class<?>[][] copyGroups = tmp;
                int copyGroupCount = tmp.length;

                for (int j = 0; j < copyGroupCount; ++j) {
                    Class<?>[] series = copyGroups[j];
                    if (series != null && series.length != 0) {
                        System.arraycopy(series, 0, replacement, n, series.length);
                        n += series.length;
                    }
                }

                return replacement;
            }
        }
        return cs;
    }

    @CallSuper
    @Override
    public final void setView(@NonNull VIEW view) {
        // The proxy implements only interfaces, so VIEW has to be an interface type that the
        // view's class implements; the cast below is unchecked, so a mismatch is not caught here.
        attached = true;
        this.viewHandler = new ProxyViewHandler(view);
        // Proxy requires every listed interface to be visible from this class loader, which is the
        // presenter's own loader, not the view's.
        ClassLoader classLoader = this.getClass().getClassLoader();
        Class<?>[] cs = getAllInterfaces(view.getClass());
        // The HashSet removes duplicate interfaces, which Proxy.newProxyInstance rejects with
        // IllegalArgumentException; the interface order in the proxy is therefore unspecified.
        this.view = (VIEW) Proxy.newProxyInstance(classLoader,
                new HashSet<>(Arrays.asList(cs)).toArray(new Class[]{}),
                viewHandler);
    }

    public final void runOnMainThread(Runnable runnable) {
        // Validity is checked only when the call is made: if the view becomes invalid before the
        // posted runnable runs, the runnable still runs. On the main thread the runnable runs at
        // once, in the caller's stack.
        if (isViewValid()) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(runnable);
            } else {
                runnable.run();
            }
        }
    }
}
