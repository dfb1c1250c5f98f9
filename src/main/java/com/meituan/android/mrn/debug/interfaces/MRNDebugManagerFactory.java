/*
 * Provides the process-wide IDebugManager. It loads an implementation class by name through
 * reflection and builds it with an application Context, or falls back to a no-op manager when the
 * class or a Context is unavailable. The Context comes from AppContextGetter first, then from
 * ActivityThread through reflection. A fallback manager is created fresh on each call and never
 * stored, so later calls retry the reflective load.
 */
package com.meituan.android.mrn.debug.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.monitor.FsRenderTimeMonitor;
import com.meituan.android.mrn.monitor.pageLoadStep.StepUnion;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import rx.Observable;

public class MRNDebugManagerFactory {
    /**
     * Cached implementation; it stays null until a reflective load succeeds, and it is public, so
     * any code can read or replace it.
     */
    public static IDebugManager instance;

    /**
     * Synchronized so that two threads making the first call cannot both construct an
     * implementation here; once instance is set, later calls return it without any reflection.
     */
    @SuppressWarnings("unchecked")
    public synchronized static IDebugManager getInstance() {
        if (instance == null) {
            try {
                // Throws ClassNotFoundException when the implementation class is not on the
                // classpath, and the catch below turns that into the no-op manager.
                Class clazz = Class.forName("com.meituan.android.mrn.debug.MRNDebugManagerImpl");
                // The implementation must expose a public constructor taking a single Context,
                // because getConstructor finds only public constructors.
                Constructor incto = clazz.getConstructor(Context.class);
                Context context = AppContextGetter.getContext();
                if (context == null) {
                    // 拿不到的话，反射 Application 再拿一次
                    context = getCurrentContext();
                }
                // Still no Context: return an unsaved no-op manager so that a later call can try
                // again.
                if (context == null) {
                    return new DefaultDebugManager();
                }
                instance = (IDebugManager) incto.newInstance(context);
            } catch (Exception e) {
                // Any reflective failure, including an exception thrown inside the constructor and
                // wrapped by newInstance, also yields an unsaved no-op manager.
                return new DefaultDebugManager();
            }
        }
        return instance;
    }

    /**
     * No-op implementation: void methods do nothing, boolean queries return false, and
     * object-returning methods return null, including the Observable from lockSpecifiedBundleR.
     * Every method is final, so a subclass cannot override any of them.
     */
    public static class DefaultDebugManager implements IDebugManager {

        @Override
        public final void init() {

        }

        @Override
        public final void loadJavaScriptFromDioFile(ReactInstanceManager reactInstanceManger, MRNBundle bundle) {

        }

        @Override
        public final boolean isDebugLocked(String bundleName, String bundleVersion) {
            return false;
        }

        @Override
        public final String getDebugServerProperties(String bundleName) {
            return null;
        }

        @Override
        public final String getServerComponentName() {
            return null;
        }

        @Override
        public final List<String> getDebugServerProperties(List<String> bundleName) {
            return null;
        }

        @Override
        public final String getDebugServerHost(String bundleName) {
            return null;
        }

        @Override
        public final void lockSpecifiedBundle(String s, String s2, String s3) {
        }

        @Override
        public final Observable<MRNBundle> lockSpecifiedBundleR(String s, String s2, String s3) {
            return null;
        }

        @Override
        public final boolean isBundleLocked(String s, String s2) {
            return false;
        }

        @Override
        public final void storeKVIndicators(String s, float v, Map<String, String> stringStringMap) {

        }

        @Override
        public final void jumpByUrl(Context context, Class<? extends Activity> activityClass, String url, Map<String, Object> params) throws JSONException, IOException {

        }

        @Override
        public final void showMRNBoxDebugInfo(Context context, String s) {

        }

        @Override
        public final void showMRNBoxDebugInfo(ReactContext context, Throwable e) {
        }

        @Override
        public final void clearIndicatorRecord() {

        }

        @Override
        public final void addDebug(Context context, Intent intent) {

        }

        @Override
        public final void startDebugPage(Context context) {

        }

        @Override
        public final void openDebugKit(MRNSceneCompatDelegate mrnSceneDelegate) {

        }

        @Override
        public final void closeDebugKit(MRNSceneCompatDelegate mrnSceneDelegate) {

        }

        @Override
        public final boolean disableEngineReuse() {
            return false;
        }

        @Override
        public final void attachFmpView(Activity activity, FsRenderTimeMonitor mRenderMonitor) {

        }

        @Override
        public final void detachFmpView(Activity activity, FsRenderTimeMonitor mRenderMonitor) {

        }

        @Override
        public final void printFSPNanoLog(long fspStartTime, long fspEndTime, long reactStartTime, long reactFSPStartTime, long reactFSPEndTime, ArrayList<StepUnion> steps) {

        }

        @Override
        public final void printCustomStepEvent(long beginTime, long endTime, String keyName, String textValue) {

        }

        @Override
        public final void reportPageBundleInfoQA(ReactInstanceManager mReactInstanceManager) {

        }

        @Override
        public final String getDefaultDebugHost() {
            return null;
        }

        @Override
        public final boolean isEnableGlobalBundleDebugHost(String bundleName) {
            return false;
        }
    }

    /**
     * Reflectively calls the static, non-public ActivityThread.currentApplication() and returns
     * that application's Context. It returns null on any Throwable, including a null application,
     * which makes getApplicationContext throw.
     */
    public static Context getCurrentContext() {
        try {
            // 通过 ActivityThread 反射获取当前 Application
            final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            final Method method = activityThreadClass.getDeclaredMethod("currentApplication");
            final Application app = (Application) method.invoke(null);
            return app.getApplicationContext();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }
}
