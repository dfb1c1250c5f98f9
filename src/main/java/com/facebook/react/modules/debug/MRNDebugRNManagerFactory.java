/*
 * Supplies an IDebugRNManager by loading an implementation class by name through reflection and
 * constructing it with the application context, falling back to a no-op manager when that fails.
 * Only a successfully built instance is cached in the static field. A fallback is created fresh on
 * each call, so later calls try the reflective load again.
 */
package com.facebook.react.modules.debug;

import android.app.Application;
import android.content.Context;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.modules.debug.interfaces.IDebugRNManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 创建IDebugRNManager对象
 * <p>
 * debug下实现类是MRNDebugManagerImpl，release是DefaultDebugRNManager
 */
public class MRNDebugRNManagerFactory {
    public static IDebugRNManager debugRNManager;

    /**
     * Synchronized so that concurrent first calls cannot build and store two reflective instances.
     */
    public synchronized static IDebugRNManager getDebugRNManager() {
        if (debugRNManager == null) {
            try {
                Class<?> clz = Class.forName("com.meituan.android.mrn.debug.MRNDebugManagerImpl");
                Constructor<?> constructor = clz.getConstructor(Context.class);
                Context context = getCurrentContext();
                if (context == null) {
                    return new DefaultDebugRNManager();
                }
                debugRNManager = (IDebugRNManager) constructor.newInstance(context);
            } catch (Exception e) {
                //对于反射造成的运行时异常统一捕获返回默认实现
                return new DefaultDebugRNManager();
            }
        }
        return debugRNManager;
    }

    public static Context getCurrentContext() {
        try {
            Class<?> c = Class.forName("android.app.ActivityThread");
            Method m = c.getDeclaredMethod("currentApplication");
            // Gets the Application from ActivityThread's static currentApplication method. Any
            // failure, including a null Application, is caught and yields null.
            Application application = (Application) m.invoke(null);
            return application.getApplicationContext();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    public static class DefaultDebugRNManager implements IDebugRNManager {
        @Override
        public final void loadUnStandardApiCheckConfig(CatalystInstance catalystInstance) {
        }
    }
}
