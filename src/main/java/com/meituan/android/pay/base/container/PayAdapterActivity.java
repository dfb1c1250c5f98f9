/*
 * Adapts the paybase PayBaseActivity so that page components receive window-focus, activity-result
 * and back-press events through observables registered for this activity. Each callback looks up
 * the observable for an interface type via the ObservableProvider keyed on the activity. It fans
 * the event out with execute, or, for back press, with map, whose result decides whether the
 * default back handling runs. onCreate sets up the window and system bars and registers the
 * activity with LifecycleObservation. onDestroy hands the activity to ObservableCleaner through
 * onStopLifecycle.
 */
package com.meituan.android.pay.base.container;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.meituan.android.pay.base.R;
import com.meituan.android.pay.base.define.Executor;
import com.meituan.android.pay.base.define.Mapper;
import com.meituan.android.pay.base.define.activity.IActivity;
import com.meituan.android.pay.base.define.activity.OnActivityResult;
import com.meituan.android.pay.base.define.lifecycle.OnBackPressed;
import com.meituan.android.pay.base.define.lifecycle.OnWindowFocusChanged;
import com.meituan.android.pay.base.staticis.TechMonitor;
import com.meituan.android.pay.base.utils.lifecycle.LifecycleObservation;
import com.meituan.android.pay.base.utils.lifecycle.ObservableCleaner;
import com.meituan.android.pay.base.utils.observable.ObservableProvider;
import com.meituan.android.privacy.aop.ActivityResultAOP;

public abstract class PayAdapterActivity extends com.meituan.android.paybase.common.activity.PayBaseActivity
        implements IActivity.Implementaion {
    public static final int DEFAULT_CODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayBaseActivityCompat.UI.setupWindow(this);
        // Runs after super.onCreate and setupWindow, and replaces the window background with the
        // transparent pay_base_transparent color.
        getWindow().setBackgroundDrawableResource(R.color.pay_base_transparent);
        PayBaseActivityCompat.UI.setupSystemBars(this);
        LifecycleObservation.registerStarter(this);
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes the same hasFocus value to each OnWindowFocusChanged listener, after the
        // superclass has handled the focus change.
        ObservableProvider
                .getProvider(this)
                .getObservable(OnWindowFocusChanged.class)
                .execute(new Executor() {

                    @Override
                    public void execute(Object o) {
                        OnWindowFocusChanged onWindowFocusChanged = (OnWindowFocusChanged) o;
                        onWindowFocusChanged.onWindowFocusChanged(hasFocus);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Observables are cleared only after super.onDestroy has run.
        onStopLifecycle();
    }

    @Override
    public final void onBackPressed() {
        // When the OnBackPressed listeners report the press as handled, the framework back
        // handling is skipped entirely.
        if (onBackPressing()) return;
        try {
            // 返回异常时上报并直接结束页面
            super.onBackPressed();
        } catch (Exception e) {
            TechMonitor.reportException(e);
            finish();
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The before and after AOP calls bracket both the superclass handling and the listener
        // dispatch, so listeners run inside that window.
        ActivityResultAOP.beforeActivityResult();

        super.onActivityResult(requestCode, resultCode, data);

        ObservableProvider
                .getProvider(this)
                .getObservable(OnActivityResult.class)
                .execute(new Executor() {
                    @Override
                    public void execute(Object o) {
                        OnActivityResult onActivityResult = (OnActivityResult) o;
                        // Logs the result Intent at debug level under the tag Test, once for each
                        // listener.
                        Log.d("Test", "onActivityResult: " + data);
                        onActivityResult.onActivityResult(requestCode, resultCode, data);
                    }
                });

        ActivityResultAOP.afterActivityResult();
    }

    @Override
    public final boolean onBackPressing() {
        // map must yield a non-null Boolean, because this cast unboxes it; true means some
        // listener consumed the back press.
        return (Boolean) ObservableProvider
                .getProvider(this)
                .getObservable(OnBackPressed.class)
                .map(new Mapper() {
                    @Override
                    public Object map(Object o) {
                        return ((OnBackPressed) o).onBackPressing();
                    }
                });
    }

    @Override
    public final void onStopLifecycle() {
        // Used by onDestroy to drop the observables registered for this activity.
        ObservableCleaner.clearObservables(this);
    }
}
