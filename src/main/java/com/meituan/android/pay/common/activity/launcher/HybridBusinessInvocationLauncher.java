/*
 * Shows a web page inside PayActivity and waits for it to load within a timeout, keeping the page
 * invisible behind a progress indicator until it does. onCreate starts a timer on a main-thread
 * Handler and listens for OnWebLoadFinished. A finished load cancels the timer, reveals the page
 * and reports statistics. A timeout either closes the activity or, when refresh is enabled, opens
 * a dialog whose refresh button reloads the fragment and starts a shorter timer. loadCount is
 * shared by the timers, the dialog and the statistics report, and it is also written to shared
 * storage on every attempt.
 */
package com.meituan.android.pay.common.activity.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dianping.titans.utils.StorageUtil;
import com.meituan.android.neohybrid.util.ViewUtils;
import com.meituan.android.pay.base.define.activity.OnActivityResult;
import com.meituan.android.pay.base.utils.observable.ObservableProvider;
import com.meituan.android.pay.common.activity.PayActivity;
import com.meituan.android.pay.common.component.container.observable.OnReload;
import com.meituan.android.pay.common.component.container.observable.OnWebLoadFinished;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paycommon.lib.utils.PayCommonStaticsUtils;

import java.util.HashMap;

public class HybridBusinessInvocationLauncher extends Launcher {

    /**
     * The fragment added to the container by the superclass constructor; it also receives
     * forwarded activity results and reload requests.
     */
    public Fragment fragment;
    /**
     * Bound to the main looper so timeout callbacks run on the UI thread, and
     * removeCallbacksAndMessages(null) can cancel every pending timer at once.
     */
    public Handler handler;
    public boolean openRefresh;
    public long loadTimeout;
    public long reloadTimeout;
    /**
     * Counts load attempts starting at 1 for the initial load; each refresh click adds one before
     * the new attempt starts.
     */
    public int loadCount = 1;
    /**
     * Holds only the most recently shown failure dialog, so only that one is dismissed on load or
     * destroy.
     */
    public BasePayDialog dialog;

    public HybridBusinessInvocationLauncher(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
        this.fragment = fragment;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The superclass runs the lifecycle delegate and adds any created view before the
        // container is hidden below.
        super.onCreate(savedInstanceState);
        Intent intent = activity.getIntent();
        openRefresh = intent.getBooleanExtra("open_refresh", false);
        // Timeouts are in milliseconds; with no extras the first load gets 8000 ms and each reload
        // gets 5000 ms.
        loadTimeout = intent.getLongExtra("load_timeout", 8000);
        reloadTimeout = intent.getLongExtra("reload_timeout", 5000);
        FrameLayout container = activity.findViewById(R.id.container);
        // The container is hidden through its alpha and stays hidden until a load finishes, so a
        // half-loaded page is not seen.
        ViewUtils.setViewAlpha(container, ViewUtils.Visibility.HIDE);
        if (activity != null) {
            ((PayActivity) activity).showProgress(false, PayBaseActivity.ProcessType.HELLO_PAY, null);
        }
        if (activity != null) {
            // Stores the attempt number as a string, "1" here, so the value is readable through
            // StorageUtil.
            StorageUtil.putSharedValue(activity, "hybrid_business_invocation_load_count", String.valueOf(loadCount), 0);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 加载超时仍未完成, 结束加载
                Activity fixedActivity = activity;
                // The timer can fire after the user has left; it does nothing once the activity is
                // finishing or destroyed.
                if (fixedActivity == null || fixedActivity.isDestroyed() || fixedActivity.isFinishing()) {
                    return;
                }

                // Without open_refresh a timeout is final: a toast is shown and the activity
                // closes with result code 703711.
                if (!openRefresh) {
                    ToastUtils.show(fixedActivity, "页面加载失败，请稍后再试");
                    fixedActivity.setResult(703711);
                    fixedActivity.finish();
                    return;
                }

                showLoadFailDialog();
            }
        }, loadTimeout);

        final FrameLayout finalContainer = container;
        // Registered against this launcher, so the listener lasts only as long as the launcher's
        // observables are kept.
        ObservableProvider.getProvider(activity).getObservable(OnWebLoadFinished.class).observe(this, new OnWebLoadFinished() {
            @Override
            public void onWebLoadFinished() {
                Activity fixedActivity = activity;
                if (fixedActivity == null || fixedActivity.isDestroyed() || fixedActivity.isFinishing()) {
                    return;
                }

                if (handler != null) {
                    // Cancels the pending first-load or reload timer, so a page that arrives late
                    // cannot still trigger a failure dialog.
                    handler.removeCallbacksAndMessages(null);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (activity != null) {
                    ((PayActivity) activity).hideProgress();
                }
                ViewUtils.setViewAlpha(finalContainer, ViewUtils.Visibility.SHOW);

                Activity fixedActivity2 = activity;
                if (fixedActivity2 == null || fixedActivity2.getIntent() == null) {
                    return;
                }

                Intent intent = activity.getIntent();
                HashMap<String, Object> params = new HashMap<>();
                params.put("scene", intent.getStringExtra("scene"));
                params.put("url", intent.getStringExtra("url"));
                params.put("container", intent.getStringExtra("container"));
                params.put("load_count", loadCount);
                long ttiStartTime = intent.getLongExtra("tti_start_time", 0);
                // Load time is reported only for the first attempt with a known start time; for
                // example tti_start_time 1000 and a current time of 3500 give first_duration 2500.
                if (loadCount == 1 && ttiStartTime > 0) {
                    params.put("first_duration", System.currentTimeMillis() - ttiStartTime);
                }
                PayCommonStaticsUtils.reportStatistics("c_pay_dmfidr05", "b_pay_hybrid_business_invocation_success_sc", params);
            }
        });

        ObservableProvider.getProvider(activity).getObservable(OnActivityResult.class).observe(this, new OnActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Activity results are passed straight to the fragment, which does not receive
                // them from the activity itself here.
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    @Override
    public final void onDestroy() {
        // Pending timers are cancelled and the dialog is closed before the superclass tears down
        // its delegate, so no callback touches a destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds and shows the failure dialog; each refresh click schedules a timer that calls this
     * method again if that attempt also times out.
     */
    public final void showLoadFailDialog() {
        BasePayDialog.Builder builder = new PayDialog.Builder(activity);
        builder.title = "提示";
        builder.content = "页面加载失败，请检查网络连接，可点击刷新重试。";
        builder.positiveListener = new BasePayDialog.OnClickDialogButton() {
            @Override
            public void onClickButton(Dialog dialog) {
                LoganUtils.logMessage("HybridBusinessInvocationLauncher 点击刷新弹窗 刷新 按钮", null);
                // Reloading is asked for only when the fragment implements OnReload; otherwise the
                // dialog just restarts the progress and the timer.
                if (fragment instanceof OnReload) {
                    ((OnReload) fragment).onReload();
                }
                if (activity != null) {
                    ((PayActivity) activity).showProgress(false, PayBaseActivity.ProcessType.HELLO_PAY, null);
                }
                // 刷新重试
                int count = ++loadCount;
                if (activity != null) {
                    StorageUtil.putSharedValue(activity, "hybrid_business_invocation_load_count", String.valueOf(count), 0);
                }
                // Each retry gets reloadTimeout rather than loadTimeout; if it expires, the
                // progress is hidden and a new dialog replaces the reference in the dialog field.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity fixedActivity = activity;
                        if (fixedActivity == null || fixedActivity.isDestroyed() || fixedActivity.isFinishing()) {
                            return;
                        }

                        // 重新加载超时仍未完成, 展示错误弹窗
                        if (activity != null) {
                            ((PayActivity) activity).hideProgress();
                        }
                        showLoadFailDialog();
                    }
                }, reloadTimeout);
            }
        };
        builder.positiveText = "刷新";

        // A cancel button appears only from the third attempt on: the first timeout shows refresh
        // only, and after two refresh clicks loadCount is 3.
        if (loadCount >= 3) {
            builder.negativeListener = new BasePayDialog.OnClickDialogButton() {
                @Override
                public void onClickButton(Dialog dialog) {
                    LoganUtils.logMessage("HybridBusinessInvocationLauncher 点击刷新弹窗 取消 按钮", null);
                    // Cancel closes with the same result code as an unrefreshable timeout, 703711.
                    activity.setResult(703711);
                    activity.finish();
                }
            };
            builder.negativeText = "取消";
        }
        dialog = (BasePayDialog) builder.create();
        dialog.show();
    }
}
