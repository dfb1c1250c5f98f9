/*
 * Holds the process-wide PayBaseProvider and hands it out to the rest of the library. configure()
 * must run first: it stores the provider, installs a SoterConfig adapter that forwards the
 * application context and user id to it, and, when the Horn boot flag is off, starts a
 * ConcurrentTask that reads the device flag into ReportParamsManager. getProvider and getInstance
 * read the stored provider and throw if configure has not stored one.
 */
package com.meituan.android.paybase.config;

import android.content.Context;

import com.meituan.android.paybase.downgrading.PayHornConfigBean;
import com.meituan.android.paybase.fingerprint.soter.SoterConfig;
import com.meituan.android.paybase.fingerprint.soter.SoterProvider;
import com.meituan.android.paybase.asynctask.ConcurrentTask;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.utils.ReportParamsManager;
import com.meituan.android.paybase.utils.SystemInfoUtils;

// 配置PayBaseProvider
@MTPaySuppressFBWarnings({"DC_DOUBLECHECK"})
public class PayBaseConfig {

    // Stays null until configure runs; getProvider throws while it is null.
    public static PayBaseProvider provider;
    public static PayBaseInitHandler initHandler;
    public static UserLockExceptionHandler userLockExceptionHandler;

    // Each call installs a new Soter adapter that captures wrapProvider, so the Soter callbacks
    // always forward to the provider passed most recently.
    public static void configure(PayBaseProvider wrapProvider) {
        provider = wrapProvider;

        //认证
        SoterConfig.soterProvider = new SoterProvider() {
            @Override
            public final Context getApplicationContext() {
                return wrapProvider.getApplicationContext();
            }

            @Override
            public final String getUserId() {
                return wrapProvider.getUserId();
            }
        };

        // The Horn flag is read once, at configure time, so the device-flag read is skipped only
        // if financeBootOptimize is already true by then.
        if (!isHornEnabled()) {
            // 在工作线程中读取设备信息，读取完成前先置为false
            new ConcurrentTask<String, Void, Boolean>() {
                @Override
                public final Boolean doInBackground(String... params) {
                    ReportParamsManager.deviceFlag = false;
                    return SystemInfoUtils.readDeviceFlag();
                }

                @Override
                public final void onPostExecute(Boolean result) {
                    // Replaces the false set at the start of doInBackground with the value from
                    // readDeviceFlag.
                    ReportParamsManager.deviceFlag = result;
                }
            }.execute();
        }
    }

    /** Same as getProvider. */
    public static PayBaseProvider getInstance() {
        return getProvider();
    }

    // Throws IllegalStateException if configure has not run or was given null.
    public static PayBaseProvider getProvider() {
        if (provider == null) {
            throw new IllegalStateException("must config PayBaseProvider by PayBaseConfig.config()");
        }
        return provider;
    }

    public interface PayBaseInitHandler {
        void init();
    }

    public static boolean isHornEnabled() {
        return PayHornConfigBean.financeBootOptimize;
    }
}
