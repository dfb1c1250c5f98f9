/*
 * Exposes a native module named PaymentService whose preloadComponent call stores converted
 * component props in a static field of PaymentComponentManager, but only when the config held by
 * the PaymentServiceHornManager singleton enables preloading. The same call registers an
 * application-wide lifecycle callback tied to the activity that is current at that moment. When
 * that activity is destroyed, the stored props are cleared only if no later call has replaced
 * them, and the callback then removes itself.
 */
package com.meituan.android.cashier.preorder.mrn;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.android.cashier.preorder.PaymentComponentManager;
import com.meituan.android.cashier.preorder.PaymentServiceHornConfig;
import com.meituan.android.cashier.preorder.PaymentServiceHornManager;
import com.meituan.android.sakbus.mrn.ConvertUtils;
import com.sankuai.meituan.Lifecycle.ActivityLifecycleCallbacksAdapter;

/**
 * 预约契约Native方法暴露
 */
@ReactModule(name = PaymentServiceMRNModule.MODULE_NAME)
@Keep
public class PaymentServiceMRNModule extends ReactContextBaseJavaModule {
    private static final String TAG = "PaymentServiceMRNModule";
    public static final String MODULE_NAME = "PaymentService";
    private ReactApplicationContext mReactApplicationContext;

    public PaymentServiceMRNModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
        mReactApplicationContext = reactContext;
    }

    /**
     * @description : MRN层调用此方法预加载入口，入参为想预加载的MRN组件名
     */
    @ReactMethod
    public void preloadComponent(String componentName, ReadableMap componentProps) {
        // A null config counts as preloading being disabled, so nothing is stored.
        PaymentServiceHornConfig hornConfig = PaymentServiceHornManager.getInstance().config;
        // 是否开启预加载
        if (hornConfig != null && hornConfig.getEnablePreloadComponent()) {
            Log.i(TAG, "preloadComponent: componentName=" + componentName + ", componentProps=" + componentProps);
            // Overwrites any props from an earlier call; every caller shares this one static
            // field.
            PaymentComponentManager.preloadComponentProps = ConvertUtils.toJavaMap(componentProps);
            // Keeps this call's map reference so the destroy callback can tell whether a later
            // call has replaced it.
            final Object ownPreloadProps = PaymentComponentManager.preloadComponentProps;

            // 监听页面退出恢复数据
            if (mReactApplicationContext.getCurrentActivity() != null
                    && mReactApplicationContext.getApplicationContext() instanceof Application) {
                // 当前RN ACTIVITY
                final Activity currentActivity = mReactApplicationContext.getCurrentActivity();
                final Application applicationContext = (Application) mReactApplicationContext.getApplicationContext();
                // Each call registers its own callback, so repeated calls from one activity add
                // one callback each; all of them unregister when that activity is destroyed.
                applicationContext.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
                    @Override
                    public final void onActivityDestroyed(Activity activity) {
                        // 检测到当前RN ACTIVITY被销毁
                        if (activity == currentActivity) {
                            // This is a reference comparison. For example, if call A stores m1 and
                            // call B stores m2, then when A's activity dies the field holds m2,
                            // not m1, so B's props stay.
                            if (PaymentComponentManager.preloadComponentProps == ownPreloadProps) {
                                Log.i(TAG, "onActivityDestroyed clear preload data");
                                PaymentComponentManager.preloadComponentProps = null;
                            }
                            // Unregisters whether or not the props were cleared, so neither the
                            // callback nor the captured activity is held after destruction.
                            applicationContext.unregisterActivityLifecycleCallbacks(this);
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
