/*
 * Starts a verification screen by firing a VIEW intent at a fixed yoda URI inside the app's own
 * package, and carries its outcome back to callers through a broadcast. startVerify stores the
 * request code in a static field of the receiver and registers one shared receiver instance on the
 * application context for the result action. It then starts the activity and appends the caller's
 * listener, as a weak reference, to the static list held by YodaRouterTransparentActivity. When
 * the result broadcast arrives, the receiver picks a callback from its errorCode extra and invokes
 * it on every still-reachable listener with the stored request code, then clears the list and
 * unregisters itself. startKnbPage separately opens YodaKNBActivity with a url extra.
 */
package com.meituan.android.yoda.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.activity.YodaKNBActivity;
import com.meituan.android.yoda.activity.YodaRouterTransparentActivity;
import com.meituan.android.yoda.monitor.log.LogTracker;
import com.meituan.android.yoda.monitor.report.CatMonitorUtil;
import com.meituan.android.yoda.retrofit.Error;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class YodaSchemeUtil {
    /**
     * Returns without doing anything when context is null or str is empty; i is passed through
     * only as the env query parameter, and themeResId is always -1.
     */
    public static void startVerify(Context context, String str, int i, YodaResponseListener yodaResponseListener) {
        if (context != null) {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            Intent intent = new Intent("android.intent.action.VIEW");
            // For example, str "abc" and i 1 give the query requestCode=abc&env=1&themeResId=-1 on
            // the fixed URI.
            intent.setData(Uri.parse("yoda://verify.example/v2/verify").buildUpon().appendQueryParameter("requestCode", str).appendQueryParameter("env", String.valueOf(i)).appendQueryParameter("themeResId", String.valueOf(-1)).build());
            // Restricting the package means only this app's own activities can resolve the
            // implicit VIEW intent.
            intent.setPackage(context.getPackageName());
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which lets the activity start from a
            // non-activity context; setFlags replaces any flags already present.
            intent.setFlags(268435456);
            // The request code is a single static value, so a later call replaces the code that
            // the receiver reports to every listener, including earlier ones.
            YodaSchemeReceiver.requestCode = str;
            // One receiver instance is created lazily and reused by every call.
            if (YodaSchemeReceiver.instance == null) {
                YodaSchemeReceiver.instance = new YodaSchemeReceiver();
            }
            IntentFilter resultFilter = new IntentFilter("com.meituan.android.yoda.result");
            // From API 33 registration can carry an export flag, and RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps from reaching this receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                // Registering on the application context ties the registration to the process
                // rather than to the caller's activity.
                context.getApplicationContext().registerReceiver(YodaSchemeReceiver.instance, resultFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.getApplicationContext().registerReceiver(YodaSchemeReceiver.instance, resultFilter);
            }
            context.startActivity(intent);
            // Keep a weak reference to the listener so the receiver can deliver the result
            synchronized (YodaRouterTransparentActivity.class) {
                synchronized (YodaRouterTransparentActivity.listeners) {
                    if (YodaRouterTransparentActivity.listeners == null) {
                        YodaRouterTransparentActivity.listeners = new ArrayList<>();
                    }
                    YodaRouterTransparentActivity.listeners.add(new WeakReference<>(yodaResponseListener));
                }
            }
            ArrayList listenerList;
            synchronized (YodaRouterTransparentActivity.class) {
                synchronized (YodaRouterTransparentActivity.listeners) {
                    // This is the same list object, not a copy, and it is read here only for the
                    // size written to the log.
                    listenerList = YodaRouterTransparentActivity.listeners;
                }
            }
            LogTracker.logWarn("SchemeUtil", "launchUrl with requestCode = " + str + ", listener = " + listenerList.size());
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("requestCode", str);
            // Reports a monitoring event whose JSON payload carries the request code.
            CatMonitorUtil.report("yoda_mtsi_intercept_call", 200, 10, jsonObject);
        }
    }

    /**
     * Opens YodaKNBActivity explicitly with the URL as the "url" extra; a null context or empty
     * URL does nothing, and unlike startVerify no intent flags are set.
     */
    public static void startKnbPage(Context context, String str) {
        if (context != null && !TextUtils.isEmpty(str)) {
            LogTracker.logWarn("SchemeUtil", "startYodaKNBPage, url = " + str);
            Intent intent = new Intent(context, YodaKNBActivity.class);
            intent.setAction("android.intent.action.VIEW");
            intent.putExtra("url", str);
            intent.setPackage(context.getPackageName());
            context.startActivity(intent);
        }
    }

    /**
     * Delivers the result broadcast to the listeners collected by startVerify, using the static
     * requestCode last stored there.
     */
    public static class YodaSchemeReceiver extends BroadcastReceiver {
        public static YodaSchemeReceiver instance;
        public static String requestCode;

        @Override // android.content.BroadcastReceiver
        public final void onReceive(Context context, Intent intent) {
            String stringExtra;
            // A missing errorCode extra defaults to -2 and is handled the same as an explicit
            // internal error.
            int intExtra = intent.getIntExtra("errorCode", -2);
            LogTracker.logWarn("SchemeUtil", "onReceive, code = " + intExtra);
            try {
                try {
                    List<WeakReference<YodaResponseListener>> listeners = YodaRouterTransparentActivity.getListeners();
                    // Dispatch: -2 calls onError with code -2, -1 calls onError with the e_code
                    // and e_msg extras, 0 calls onCancel, and 1 calls onYodaResponse with the
                    // responseCode extra; any other value calls nothing, but the list is still
                    // cleared below.
                    if (intExtra == -2) {
                        if (listeners != null) {
                            for (WeakReference<YodaResponseListener> weakReference : listeners) {
                                LogTracker.logWarn("SchemeUtil", "onReceive, callback error.");
                                // Null references and listeners already collected by the garbage
                                // collector are skipped.
                                if (weakReference != null) {
                                    YodaResponseListener yodaResponseListener = weakReference.get();
                                    if (yodaResponseListener != null) {
                                        yodaResponseListener.onError(requestCode, new Error(-2, "内部错误"));
                                    }
                                }
                            }
                        }
                    } else if (intExtra == -1) {
                        if (listeners != null) {
                            for (WeakReference<YodaResponseListener> weakReference2 : listeners) {
                                LogTracker.logWarn("SchemeUtil", "onReceive, callback error.");
                                if (weakReference2 != null) {
                                    YodaResponseListener yodaResponseListener2 = weakReference2.get();
                                    if (yodaResponseListener2 != null) {
                                        // e_code falls back to -1 when absent, and e_msg is null
                                        // when absent.
                                        int intExtra2 = intent.getIntExtra("e_code", -1);
                                        String stringExtra2 = intent.getStringExtra("e_msg");
                                        LogTracker.logWarn("SchemeUtil", "onReceive, callback -1 ,errorCode: " + intExtra2 + " ,errorMessage: " + stringExtra2);
                                        yodaResponseListener2.onError(requestCode, new Error(intExtra2, stringExtra2));
                                    }
                                }
                            }
                        }
                    } else if (intExtra == 0) {
                        if (listeners != null) {
                            for (WeakReference<YodaResponseListener> weakReference3 : listeners) {
                                LogTracker.logWarn("SchemeUtil", "onReceive, callback cancel.");
                                if (weakReference3 != null) {
                                    YodaResponseListener yodaResponseListener3 = weakReference3.get();
                                    if (yodaResponseListener3 != null) {
                                        yodaResponseListener3.onCancel(requestCode);
                                    }
                                }
                            }
                        }
                    } else if (intExtra == 1) {
                        // responseCode is null when the broadcast does not carry that extra.
                        stringExtra = intent.getStringExtra("responseCode");
                        if (listeners != null) {
                            for (WeakReference<YodaResponseListener> weakReference4 : listeners) {
                                LogTracker.logWarn("SchemeUtil", "onReceive, callback success.");
                                if (weakReference4 != null) {
                                    YodaResponseListener yodaResponseListener4 = weakReference4.get();
                                    if (yodaResponseListener4 != null) {
                                        yodaResponseListener4.onYodaResponse(requestCode, stringExtra);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception unused) {
                }
            } finally {
                // Runs whether or not dispatch threw. An exception from one listener ends the
                // loop, so later listeners get no callback, yet the list is still emptied and each
                // new startVerify must add its listener again.
                YodaRouterTransparentActivity.clearListeners();
                LogTracker.logWarn("SchemeUtil", "callback complete, clear listener list.");
            }
            // Unregisters the shared instance after one result, so the next startVerify registers
            // it again.
            context.unregisterReceiver(this);
        }
    }
}
