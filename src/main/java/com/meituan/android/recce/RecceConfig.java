/*
 * Process-wide static settings for the Recce runtime: a weakly held context, an environment
 * provider, a reporter, a lazily built user agent and two listener lists. Each getter reads these
 * statics on every call and falls back to a placeholder string or null when the provider or
 * context is missing. The statics must therefore be assigned before callers rely on real values.
 */
package com.meituan.android.recce;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.reporter.RecceReporter;
import com.meituan.android.recce.views.base.rn.pkg.ReccePackage;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecceConfig {

    /**
     * Marked volatile so that a write on one thread is seen by readers on other threads without
     * locking.
     */
    public static volatile boolean initialized = false;
    public static RecceAppEnvProvider appEnvProvider;
    /**
     * Held weakly so this config does not keep a Context alive; getContext returns null once the
     * reference is cleared or was never set.
     */
    public static WeakReference<Context> contextRef;
    public static String userAgent;
    public static RecceReporter reporter;
    public final static ArrayList<OnLocaleChangeListener> unusedList = new ArrayList<>();
    public static final ArrayList pendingList = new ArrayList<>();

    public static Context getContext() {
        if (contextRef != null && contextRef.get() != null) {
            return contextRef.get();
        }
        return null;
    }

    /**
     * 得到recce内部的原版UA
     *
     * @return UA
     */
    public static String getUserAgent() {
        // The agent is built only on a call that finds both a live context and an empty userAgent;
        // later calls return the cached string. If contextRef was never set, the method returns
        // whatever userAgent holds, possibly null.
        if (contextRef != null) {
            Context context = contextRef.get();
            if (TextUtils.isEmpty(userAgent) && context != null) {
                // Any Throwable from getDefaultUserAgent falls back to the bare library tag, so
                // the field still ends up non-empty.
                try {
                    userAgent = WebSettings.getDefaultUserAgent(context) + "  Recce/1.26.0.7";
                } catch (Throwable e) {
                    userAgent = "Recce/1.26.0.7";
                }
            }
        }
        return userAgent;
    }

    /**
     * app 的名称
     */
    public static String getAppName() {
        // Each of the three app getters returns the same placeholder text instead of null when no
        // provider is set, so a non-null result is not proof of real data.
        if (appEnvProvider != null) {
            return appEnvProvider.getAppName();
        } else {
            return "AppEnvProvider is null";
        }
    }

    /**
     * app 的版本名称
     */
    public static String getAppVersion() {
        if (appEnvProvider != null) {
            return appEnvProvider.getAppVersion();
        } else {
            return "AppEnvProvider is null";
        }
    }

    /**
     * @return uuid
     */
    public static String getUuid() {
        if (appEnvProvider != null) {
            return appEnvProvider.getUuid();
        } else {
            return "AppEnvProvider is null";
        }
    }

    /**
     * 地区改变的监听器
     */
    public interface OnLocaleChangeListener {
        /**
         * 地区变更
         *
         * @param selectedLocale 选中的地区
         */
        void onRegionChange(String selectedLocale);
    }

    static class DefaultReccePackage implements ReccePackage {

        @NonNull
        @Override
        public final List<RecceViewManager> registerViewManagers(@NonNull RecceContext recceContext) {
            throw null;
        }

        @Override
        public final Map<String, RecceCustomApi> getCustomApis() {
            return null;
        }
    }
}
