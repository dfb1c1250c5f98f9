/*
 * Declares the debug operations the container calls, such as bundle locking, debug server lookup,
 * indicator storage, page jumps, opening the debug kit and logging performance steps. Callers get
 * an implementation through MRNDebugManagerFactory, which may hand back a no-op version whose
 * queries return null or false, so results must be checked before use.
 */
package com.meituan.android.mrn.debug.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.monitor.FsRenderTimeMonitor;
import com.meituan.android.mrn.monitor.pageLoadStep.StepUnion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import rx.Observable;

/**
 * Debug 类的方法列表，都以接口方式呈现
 */
public interface IDebugManager {

    void init();

    void loadJavaScriptFromDioFile(ReactInstanceManager reactInstanceManger, MRNBundle bundle);

    boolean isDebugLocked(String bundleName, String bundleVersion);

    String getDebugServerProperties(String bundleName);

    String getServerComponentName();

    /**
     * Overload of the lookup above that takes a list of bundle names and returns a list of
     * strings.
     */
    List<String> getDebugServerProperties(List<String> bundleName);

    String getDebugServerHost(String bundleName);

    /**
     * Deprecated; lockSpecifiedBundleR takes the same three arguments and returns an Observable of
     * the bundle instead of nothing.
     */
    @Deprecated
    void lockSpecifiedBundle(String bundleName, String bundleVersion, String source);

    Observable<MRNBundle> lockSpecifiedBundleR(String bundleName, String bundleVersion, String source);

    boolean isBundleLocked(String bundleName, String bundleVersion);

    void storeKVIndicators(String metricName, float metricValue, Map<String, String> tag);

    void jumpByUrl(Context context, Class<? extends Activity> activityClass, String url, Map<String, Object> params) throws JSONException, IOException;

    /**
     * Two overloads: this one shows a text message from a plain Context, and the next shows a
     * Throwable from a ReactContext.
     */
    void showMRNBoxDebugInfo(Context context, String message);

    void showMRNBoxDebugInfo(ReactContext context, Throwable throwable);

    void clearIndicatorRecord();

    void addDebug(Context context, Intent intent);

    void startDebugPage(Context context);

    void openDebugKit(MRNSceneCompatDelegate delegate);

    void closeDebugKit(MRNSceneCompatDelegate delegate);

    boolean disableEngineReuse();

    /**
     * Pairs with detachFmpView, which takes the same activity and render monitor.
     */
    void attachFmpView(Activity activity, FsRenderTimeMonitor mRenderMonitor1);

    void detachFmpView(Activity activity, FsRenderTimeMonitor mRenderTimeMonitor);

    void printFSPNanoLog(long fspNanoTime, long fspEndNanoTime, long reactStartTime, long reactEndTime, long reloadErrorTime, ArrayList<StepUnion> stepUnions);

    void printCustomStepEvent(long beginTime, long endTime, String keyName, String value);

    void reportPageBundleInfoQA(ReactInstanceManager reactInstanceManager);

    String getDefaultDebugHost();

    boolean isEnableGlobalBundleDebugHost(String bundleName);
}
