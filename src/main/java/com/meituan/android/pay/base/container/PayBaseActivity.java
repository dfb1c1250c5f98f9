/*
 * Base AppCompatActivity for payment pages. onCreate enforces paybase initialization first,
 * applies the pay theme and window styling, restores saved fields, and reports the launch URL's
 * scheme, host, path and two query parameters to Cat. Lifecycle callbacks are final. Window focus
 * and activity results fan out to observables registered for the activity through
 * ObservableProvider, and back press first asks OnBackPressed listeners. State saving pairs with
 * the restore in onCreate through SaveInstanceUtil. The activity registers with
 * LifecycleObservation at the end of onCreate and clears its observables on destroy.
 */
package com.meituan.android.pay.base.container;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.meituan.android.pay.base.R;
import com.meituan.android.pay.base.define.Executor;
import com.meituan.android.pay.base.define.Mapper;
import com.meituan.android.pay.base.define.activity.IActivity;
import com.meituan.android.pay.base.define.activity.OnActivityResult;
import com.meituan.android.pay.base.define.lifecycle.OnBackPressed;
import com.meituan.android.pay.base.define.lifecycle.OnWindowFocusChanged;
import com.meituan.android.pay.base.staticis.TechMonitor;
import com.meituan.android.pay.base.utils.IntentHelper;
import com.meituan.android.pay.base.utils.lifecycle.LifecycleObservation;
import com.meituan.android.pay.base.utils.lifecycle.ObservableCleaner;
import com.meituan.android.pay.base.utils.observable.ObservableProvider;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.utils.CustomDesignUtils;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.MapUtils;
import com.meituan.android.paybase.utils.SaveInstanceUtil;
import com.meituan.android.privacy.aop.ActivityResultAOP;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class PayBaseActivity extends AppCompatActivity implements IActivity.Implementaion {
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {

        // 强制要求配置统一管理类，没有则抛出异常
        PayBaseConfig.PayBaseInitHandler initHandler = PayBaseConfig.initHandler;
        // Without an init handler the activity cannot be created at all, and init() runs again on
        // every onCreate, including recreation.
        if (initHandler == null) {
            throw new IllegalStateException("must config PayBaseInitHandler by PayBaseConfig.config()");
        }
        initHandler.init();

        // 自定义UI
        CustomDesignUtils.applyCustomDesign();
        // The theme and text color style are set before super.onCreate so the window and views are
        // built with them. applyStyle with force false keeps any attribute the theme already
        // defines.
        setTheme(R.style.pay_base_theme);
        Resources.Theme theme = getTheme();
        try {
            theme.applyStyle(R.style.paybase__textColor, false);
        } catch (Exception e) {
            LoganUtils.reportException("PayBaseUIHelper_setCommonTheme", e);
        }
        super.onCreate(savedInstanceState);
        // Only on API 26, this reads through reflection whether the window theme is translucent or
        // floating. If the reflective check fails, the flag stays false and the orientation reset
        // below still runs.
        if (Build.VERSION.SDK_INT == 26) {
            boolean isTranslucentOrFloating = false;
            try {
                Class styleableClass = Class.forName("com.android.internal.R$styleable");
                Field windowField = styleableClass.getField("Window");
                int[] windowStyleable = (int[]) windowField.get(null);
                final TypedArray ta = obtainStyledAttributes(windowStyleable);
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                // isTranslucentOrFloating is static, hence the null receiver.
                isTranslucentOrFloating = (boolean)m.invoke(null, ta);
                m.setAccessible(false);
            } catch (Exception e) {
                LoganUtils.reportException("BaseActivity_isTranslucentOrFloating", e);
            }

            // For non-translucent windows, the orientation stored in mActivityInfo is reset to -1,
            // ActivityInfo's unspecified orientation. A reflection failure is only reported.
            if (!isTranslucentOrFloating) {
                try {
                    Field field = Activity.class.getDeclaredField("mActivityInfo");
                    field.setAccessible(true);
                    ActivityInfo o = (ActivityInfo) field.get(this);
                    if (o != null) {
                        o.screenOrientation = -1;
                        field.setAccessible(false);
                    }
                } catch (Exception e) {
                    LoganUtils.reportException("ActivityAdapter_fixOrientation", e);
                }
            }
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Passing the same value as options and mask turns on show-home, home-as-up and
            // show-title while leaving the other display flags unchanged.
            int mask = ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE;
            actionBar.setDisplayOptions(mask, mask);
            actionBar.setHomeButtonEnabled(true);
            actionBar.show();
        }

        PayBaseActivityCompat.UI.setupWindow(this);
        getWindow().setBackgroundDrawableResource(R.color.pay_base_transparent);

        PayBaseActivityCompat.UI.setupSystemBars(this);

        // Reads back the fields written by saveFields in onSaveInstanceState.
        SaveInstanceUtil.restoreFields(this, getClass(), savedInstanceState);

        IntentHelper.Parser parser = IntentHelper.parse(getIntent());
        MapUtils.MapBuilder map = new MapUtils.MapBuilder<>();
        // Each URI part is null when the intent yields no uri. The two parameters fall back to the
        // string "empty" only when params itself is null.
        map.add("scheme", parser.uri != null ? parser.uri.getScheme() : null);
        map.add("host", parser.uri != null ? parser.uri.getHost() : null);
        map.add("path", parser.uri != null ? parser.uri.getPath() : null);
        map.add("callback_url", parser.params != null ? parser.params.get("callback_url") : "empty");
        map.add("cashier_type", parser.params != null ? parser.params.get("cashier_type") : "empty");
        CatUtils.report("业务方URL内容", map.values, null);

        // Registration is the last step, after window setup and field restore.
        LifecycleObservation.registerStarter(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // onStopLifecycle runs after super.onDestroy, clearing this activity's observables.
        onStopLifecycle();
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Delivers hasFocus to each OnWindowFocusChanged listener after the superclass handles it.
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
    public final void onBackPressed() {
        // Listeners decide first; a true result skips the framework back handling below.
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
    public final void finish() {
        super.finish();
        // The window setup is applied again after finish has been requested.
        PayBaseActivityCompat.UI.setupWindow(this);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        // The AOP before and after calls bracket both the superclass handling and the dispatch to
        // OnActivityResult listeners.
        ActivityResultAOP.beforeActivityResult();

        super.onActivityResult(requestCode, resultCode, data);

        ObservableProvider
                .getProvider(this)
                .getObservable(OnActivityResult.class)
                .execute(new Executor() {
                    @Override
                    public void execute(Object o) {
                        OnActivityResult onActivityResult = (OnActivityResult) o;
                        onActivityResult.onActivityResult(requestCode, resultCode, data);
                    }
                });

        ActivityResultAOP.afterActivityResult();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes this activity's fields after the superclass state, for restoreFields in onCreate
        // to read back on recreation.
        SaveInstanceUtil.saveFields(this, getClass(), outState);
    }

    @Override
    public final boolean onBackPressing() {
        // map must yield a non-null Boolean, because this cast unboxes it; true means a listener
        // consumed the back press.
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
        ObservableCleaner.clearObservables(this);
    }

}
