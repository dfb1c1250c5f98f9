/*
 * Global access point for the installed weaver, extension and page-step factory, each a volatile
 * static field that callers may set at any time. getExtension and getWeaver return no-op
 * substitutes when nothing is installed. getPageStep falls back to the shared emptyPageStep when
 * no factory is set.
 */
package com.meituan.android.common.weaver.interfaces;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.diagnose.EmptyPageStep;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStep;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepFactory;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLayer;
import com.meituan.android.common.weaver.interfaces.ffp.IExtension;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class Weaver {

    public static volatile IWeaver weaver;

    public static volatile IExtension extension;

    public static volatile PageStepFactory pageStepFactory;

    @NonNull
    public static IExtension getExtension() {
        // Reads the volatile field once, so the null check and the returned value see the same
        // object.
        IExtension ret = extension;
        // While no extension is set, each call builds a fresh proxy, and every method on that
        // proxy returns null.
        return ret == null ? (IExtension) Proxy.newProxyInstance(IExtension.class.getClassLoader(), new Class[]{
                IExtension.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                return null;
            }
        }) : ret;
    }

    @NonNull
    public static IWeaver getWeaver() {
        IWeaver ret = weaver;
        if (ret == null) {
            // Each call creates a new EmptyWeaver, which holds no state.
            return new EmptyWeaver();
        }
        return ret;
    }

    public static final EmptyPageStep emptyPageStep = new EmptyPageStep();

    public static PageStep getPageStep() {
        if (pageStepFactory == null) {
            return emptyPageStep;
        } else {
            // Steps always come from the CONTAINER layer.
            return pageStepFactory.create(PageStepLayer.CONTAINER);
        }
    }
}
