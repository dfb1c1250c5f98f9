/*
 * At SDK init, hooks Activity creation so that pages listed in the remote config get a payment
 * component preloaded for that Activity. Nothing is registered when the init context is not the
 * Application.
 */
package com.meituan.android.cashier.preorder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.paycommon.lib.IInitSDK;

public class PaymentServiceInit implements IInitSDK {
    @Override
    public void onInit(@NonNull Context context) {
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new ActivitySwitchCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Exceptions are swallowed so a failing preload cannot break Activity
                    // creation. Preloading happens only when config has arrived, preloading is
                    // enabled, and the page's bundle name is in preload_pages.
                    try {
                        PaymentServiceHornConfig config = PaymentServiceHornManager.getInstance().config;
                        if (config != null && config.getEnablePreloadComponent()) {
                            String pageBundleName = PaymentComponentManager.getPageBundleName(activity);
                            if (pageBundleName != null && config.getPreloadPages() != null && config.getPreloadPages().contains(pageBundleName)) {
                                PaymentComponentManager.preloadComponent(activity);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
