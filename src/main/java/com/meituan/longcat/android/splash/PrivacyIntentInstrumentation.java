/*
 * Intercepts activity creation. In the main process, any activity other than WebViewActivity is
 * replaced with PrivacyAgreementActivity while the stored agreement flag is false. Both
 * newActivity overloads apply this same rule: one compares a Class, the other a class name, and
 * each hands the possibly swapped choice to the superclass. Because isPrivacyAgreed returns true
 * when the read throws, a storage error lets the requested activity through. Other processes are
 * never redirected.
 */
package com.meituan.longcat.android.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.IBinder;

import com.meituan.longcat.android.MainApplication;
import com.meituan.longcat.android.common.webview.WebViewActivity;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

/**
 * 主进程中启动的activity（WebViewActivity除外）
 * 没有同意隐私协议，就跳到PrivacyAgreementActivity
 */
public class PrivacyIntentInstrumentation extends MTInstrumentation {
    /**
     * Only clazz is swapped. The intent, token and info meant for the requested activity are
     * passed on unchanged to the privacy screen.
     */
    @Override
    public final Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
        final Context appContext = MainApplication.instance;
        if (ProcessUtils.isMainProcess(appContext)) {
            if (clazz != WebViewActivity.class && !ColdStartSP.getInstance().isPrivacyAgreed()) {
                clazz = PrivacyAgreementActivity.class;
            }
        }
        return super.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
    }

    @Override
    public final Activity newActivity(ClassLoader classLoader, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        final Context appContext = MainApplication.instance;
        if (ProcessUtils.isMainProcess(appContext)) {
            // Compares canonical names; for a top-level class such as WebViewActivity, the
            // canonical name equals its fully qualified name.
            if (!className.equals(WebViewActivity.class.getCanonicalName()) && !ColdStartSP.getInstance().isPrivacyAgreed()) {
                className = PrivacyAgreementActivity.class.getCanonicalName();
            }
        }
        return super.newActivity(classLoader, className, intent);
    }
}
