/*
 * Base class for activities that gives them a shared setup order. onCreate adds the activity to a
 * static set, makes the status bar transparent with content drawn behind it, then runs init. init
 * sets the layout from getLayoutId and calls initViews, initListeners and initData in that order.
 * onResume reports the page name to Statistics, and registerReceiver adds the not-exported flag on
 * Android 12 and later.
 */
package com.meituan.longcat.android.common.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;

import java.util.HashSet;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds each activity between onCreate and onDestroy; the references stay strong until
     * onDestroy removes them.
     */
    public final static HashSet<Activity> activeActivities = new HashSet<>();
    
    /**
     * 获取状态栏高度
     */
    public final int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; if it is missing the id is 0 and the method
        // returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public final void init() {
        setContentView(getLayoutId());

        // Views are set up before listeners and data, so initListeners and initData can rely on
        // the views existing.
        initViews();
        initListeners();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initListeners();

    public abstract void initViews();

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activeActivities.add(this);

        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            // Content is laid out under the status bar, which is why getStatusBarHeight is
            // available for padding.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // Runs after the window flags are set, so the layout inflates into the
        // transparent-status-bar window.
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activeActivities.remove(this);
    }

    @Override
    public void onResume() {
        String generatePageInfoKey = AppUtil.generatePageInfoKey(this);
        String pageKey = getPageName();
        Statistics.resetPageName(generatePageInfoKey, pageKey);
 
        Statistics.setDefaultChannelName(AppUtil.generatePageInfoKey(this), "smartassistant");
        super.onResume();
    }

    /**
     * 获取页面名称，用于埋点上报
     */
    public String getPageName() {
        // The default is empty; subclasses override it to report a page name.
        return "";
    }

    /**
     * Android 12 及以上注册广播时指定不导出
     */
    @SuppressLint("WrongConstant")
    @Override
    public final Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Calls the three-argument overload, which is not overridden here, so this override
            // does not call itself.
            return registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter);
        }
    }
}
