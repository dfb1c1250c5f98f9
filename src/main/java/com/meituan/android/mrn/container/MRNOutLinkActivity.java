/*
 * Activity that opens an MRN page from an outside link. onCreate may reset orientation by
 * reflection on API 26, turns off the enter animation, makes sure an intent exists and stores a
 * trace id and creation time in it, then runs the base onCreate and renames the statistics page.
 * onBackPressed applies two rules read from the link's query and gated by feature config:
 * mrn_loadingBack=false blocks back while loading, and mrn_backRoute=true sends the user to an
 * activity named in manifest meta-data. The parsed query flags are kept in fields so later presses
 * reuse them.
 */
package com.meituan.android.mrn.container;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.common.logging.FLog;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.config.horn.BaseMRNHornConfig;
import com.meituan.android.mrn.config.horn.MRNIndexReportConfig;
import com.meituan.android.mrn.config.horn.model.MRNIndexReportConfigData;
import com.meituan.android.mrn.utils.MRNRomFixUtils;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.metrics.util.TimeUtil;

import java.lang.reflect.Field;
import java.util.Objects;

public class MRNOutLinkActivity extends MRNBaseActivity {
    /**
     * Built from wall-clock milliseconds at construction, giving "outlink_" followed by the epoch
     * milliseconds; it is used only when the incoming intent has no outlink_trace.
     */
    public final String outLinkTraceId = "outlink_" + System.currentTimeMillis();
    public final long newInstanceTime = TimeUtil.elapsedTimeMillis();
    /**
     * Null until the link's mrn_loadingBack flag has been parsed; it stays null when the intent
     * has no data, so the URI is checked again on the next press.
     */
    public Boolean loadingBackParam;
    /**
     * Same caching rule as loadingBackParam, for the mrn_backRoute flag.
     */
    public Boolean backRouteParam;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // Android 8.0 上按需通过反射将 screenOrientation 重置为未指定
        if (Build.VERSION.SDK_INT == 26 && MRNRomFixUtils.needFixOrientation(this)) {
            try {
                Field declaredField = Activity.class.getDeclaredField("mActivityInfo");
                declaredField.setAccessible(true);
                ((ActivityInfo) declaredField.get(this)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                declaredField.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Zero for both animation resources turns off the transition for this activity's entry.
        overridePendingTransition(0, 0);
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
            setIntent(intent);
        }
        // A trace id supplied by the caller is kept; only a missing or empty extra is replaced.
        if (TextUtils.isEmpty(intent.getStringExtra("outlink_trace"))) {
            intent.putExtra("outlink_trace", outLinkTraceId);
        }
        // The extras are written before super.onCreate runs, so they are already in the intent
        // when the base class starts.
        intent.putExtra("mrn_page_new_instance_time", this.newInstanceTime);
        super.onCreate(savedInstanceState);
        Statistics.resetPageName(AppUtil.generatePageInfoKey(this), "c_group_lwrsfz8y");
    }

    @Override
    public final void onBackPressed() {
        // 配置开启且 mrn_loadingBack=false 时，loading 期间屏蔽返回键
        boolean shouldBackPress;
        Objects.requireNonNull(MRNCommonConfig.instance);
        ConfigManager configManager = MRNFeatureConfigManager.instance;
        Boolean mrnLoadingBackConfig = (Boolean) configManager.getValue("MRNCommon.mrnLoadingBackEnable");
        if (mrnLoadingBackConfig) {
            final View progressView = this.getProgressView();
            boolean shouldLoadingBack = true;
            if (this.loadingBackParam != null) {
                shouldLoadingBack = this.loadingBackParam;
            } else {
                Intent intent = this.getIntent();
                if (intent != null && intent.getData() != null) {
                    // The default of true means a link without the parameter never blocks back.
                    this.loadingBackParam = intent.getData().getBooleanQueryParameter("mrn_loadingBack", true);
                    shouldLoadingBack = this.loadingBackParam;
                }
            }
            // Back is blocked only while the progress view exists and is visible; after loading it
            // is allowed again.
            if (!shouldLoadingBack && progressView != null
                && progressView.getVisibility() == View.VISIBLE) {
                FLog.i(MRNOutLinkActivity.class.getSimpleName(),
                    "out_link 已经屏蔽返回键，原因是：mrn_loadingBack=false且处于loading");
                shouldBackPress = false;
            } else {
                shouldBackPress = true;
            }
        } else {
            shouldBackPress = true;
        }
        if (!shouldBackPress) {
            return;
        }
        // 配置允许，则对MRNOutLinkActivity拦截进行处理，返回到指定业务的页面
        boolean intercept = false;
        boolean shouldBackRoute = false;
        if (this.backRouteParam != null) {
            shouldBackRoute = this.backRouteParam;
        } else {
            Intent intent = this.getIntent();
            if (intent != null && intent.getData() != null) {
                // The default of false means routing happens only when the link asks for it.
                this.backRouteParam = intent.getData().getBooleanQueryParameter("mrn_backRoute", false);
                shouldBackRoute = this.backRouteParam;
            }
        }
        if (shouldBackRoute) {
            Objects.requireNonNull(MRNCommonConfig.instance);
            Boolean mrnOutLinBBackToOtherConfig = (Boolean) configManager.getValue("MRNCommon.mrnOutLinkBackToOtherPageEnable");
            if (mrnOutLinBBackToOtherConfig) {
                try {
                    // 返回到业务在 meta-data 中配置的页面
                    PackageManager packageManager = this.getPackageManager();
                    ComponentName componentName = new ComponentName(this, MRNOutLinkActivity.class);
                    ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
                    // Any failure here, such as no activity info or no meta-data, is caught below
                    // and the press falls through to normal back handling.
                    String className = activityInfo.metaData.getString("outlink.back.route.page.className");
                    FLog.i(MRNOutLinkActivity.class.getSimpleName(), "backToOtherPage: " + className);
                    if (!TextUtils.isEmpty(className)) {
                        Intent routeIntent = new Intent(Intent.ACTION_VIEW);
                        routeIntent.setClassName(this, className);
                        // With NEW_TASK plus CLEAR_TOP, activities above an existing instance of
                        // the target in its task are cleared, and this activity then finishes.
                        routeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        routeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(routeIntent);
                        this.finish();
                        intercept = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // intercept is set only after the target activity has been started; in every other case
        // the default back behaviour runs.
        if (intercept) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final boolean isLxReportEnabled() {
        BaseMRNHornConfig config = MRNIndexReportConfig.instance;
        Objects.requireNonNull(config);
        // A failed cast or a missing config value lands in the catch, which uses the default
        // data's setting.
        try {
            return ((MRNIndexReportConfigData) config.config).mrnLXReportEnable;
        } catch (Exception e) {
            return MRNIndexReportConfigData.DEFAULT.mrnLXReportEnable;
        }
    }
}
