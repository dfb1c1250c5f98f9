/*
 * Shows a loading dialog while a page loads and hides it on page status events, on timeout and on
 * destroy. onCreate configures a LoadingHolder for the host activity from LoadingConfig, builds
 * the LoadingDialog and caches the holder. It then moves the holder from READY to SHOW and
 * schedules a delayed hide. hideLoading looks the holder up again by activity and dismisses only a
 * holder in SHOW.
 */
package com.meituan.android.neohybrid.neo.loading;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.camera.camera2.internal.compat.workaround.b_2;

import com.meituan.android.neohybrid.core.config.LoadingConfig;
import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.neo.NeoPlugin;
import com.meituan.android.neohybrid.neo.WebLoadingStatus;
import com.meituan.android.neohybrid.util.RecycledHandler;
import com.meituan.android.neohybrid.util.ViewUtils;

public class NeoShowPlugin extends NeoPlugin {
    public static final int DEFAULT_STATE = 0;

    public NeoShowPlugin() {
    }

    @Override
    public final String getPluginName() {
        return "neo_show";
    }

    @Override
    public final void onCreate() {
        Activity activity = getActivity();
        NeoConfig neoConfig = getConfig();
        // Without a live activity, a config, or with loading disabled, the plugin marks itself
        // invalid and builds nothing.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || neoConfig == null || !neoConfig.loadingConfig.enableLoading) {
            this.invalid = true;
            return;
        }

        LoadingConfig loadingConfig = neoConfig.loadingConfig;
        Activity loadingActivity = this.getActivity();
        LoadingStatus loadingStatus = LoadingStatus.READY;
        int layoutId = loadingConfig.layoutId;
        View loadingView = null;
        //如果有自定义layoutId，则customView设为自定义的layoutId
        if (layoutId != 0 && !loadingConfig.loadingNoView) {
            loadingView = LayoutInflater.from(loadingActivity).inflate(layoutId, null);
        }
        //1.初始化builder:loadingActivity获取holder
        //2.若holder尚未创建dialog，则可以设置参数了
        //3.创建dialog
        //4.更新状态，加入缓存
        LoadingHolder.LoadingBuilder builder
                = new LoadingHolder.LoadingBuilder(loadingActivity);
        boolean alreadyCreated = builder.alreadyCreated;
        // Settings are written only to a holder that has not built a dialog, so a second onCreate
        // for the same activity keeps the first configuration.
        if (!alreadyCreated) {
            builder.holder.customView = loadingView;
            builder.holder.skipDefaultView = loadingConfig.loadingNoView;
            builder.holder.cancelable = loadingConfig.loadingCancelable;
            builder.holder.cancelOnTouchOutside = loadingConfig.loadingCancelOutside;
            builder.holder.observer = new b_2(this, 11);
        }
        builder.alreadyCreated = true;

        LoadingHolder holder = builder.holder;
        Activity holderActivity = holder.activityRef == null ? null : holder.activityRef.get();
        // A dialog is built only for a live activity with no cached holder; a holder taken from
        // the cache goes to the else branch, which dismisses its visible dialog and fails it.
        if (holderActivity != null && !holderActivity.isFinishing() && !holderActivity.isDestroyed()
                && !LoadingHolder.holderCache.containsKey(holderActivity)) {
            holder.dialogCreated = true;
            // skipDefaultView is passed as waitWholePage, so a loadingNoView config yields an
            // empty container.
            holder.dialog = new LoadingDialog(holder.activityRef == null ? null : holder.activityRef.get(),
                    holder.customView, holder.skipDefaultView);
            holder.dialog.setCancelable(holder.cancelable);
            holder.dialog.setCanceledOnTouchOutside(holder.cancelOnTouchOutside);
            holder.dialog.setOnCancelListener(holder);
            holder.dialogContainer = holder.dialog.container;
            // The holder is cached before updateStatus so that a positive-code status can find and
            // remove the entry.
            LoadingHolder.holderCache.put(holderActivity, holder);
            holder.updateStatus(loadingStatus, "");
        } else {
            if (holder.dialog != null && holder.dialog.isShowing()) {
                holder.dialog.dismiss();
            }
            holder.updateStatus(LoadingStatus.FAIL, "init error");
        }

        //直接展示
        Activity showActivity = holder.activityRef.get();
        // Only a holder still at READY is shown; a holder that failed or was cleared skips
        // showing.
        if (holder.status == loadingStatus && holder.dialog != null && showActivity != null
                && !showActivity.isFinishing() && !showActivity.isDestroyed()) {
            holder.updateStatus(LoadingStatus.SHOW, null);
            holder.dialog.show();
        }

        //超时后隐藏loading
        Handler handler = RecycledHandler.create(this.compat);
        // The hide is posted to a handler from RecycledHandler for this plugin's compat. A
        // loadingDuration of 0 or below falls back to 12000 ms: -1 gives 12 s, while 3000 gives 3
        // s.
        handler.postDelayed(() -> {
            //隐藏
            hideLoading(null);
        }, loadingConfig.loadingDuration <= 0 ? 12000 : loadingConfig.loadingDuration);
    }

    @Override
    public final void onLoadingStatusChanged(WebLoadingStatus status) {
        // Status events are ignored until the host lifecycle has reached at least CREATED.
        if (!compat.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.CREATED)) {
            return;
        }
        // Ordinal 0 hides the web view, 2 only reveals it, 1 and 3 reveal it and hide the loading,
        // and 4 and 5 do the same and also mark the plugin invalid.
        switch (status.ordinal()) {
            case 0:
                //隐藏webview
                ViewUtils.setViewAlpha(compat.getWebView(), ViewUtils.Visibility.HIDE);
                break;
            case 1:
            case 3:
                ViewUtils.setViewAlpha(compat.getWebView(), ViewUtils.Visibility.SHOW);
                hideLoading(null);
                break;
            case 2:
                ViewUtils.setViewAlpha(compat.getWebView(), ViewUtils.Visibility.SHOW);
                break;
            case 4:
            case 5:
                invalid = true;
                ViewUtils.setViewAlpha(compat.getWebView(), ViewUtils.Visibility.SHOW);
                hideLoading(null);
                break;
            default:
                break;
        }
    }

    public final void hideLoading(String msg) {
        // With no cached entry for the activity, getOrCreate gives a fresh holder whose status is
        // not SHOW, so nothing is dismissed.
        LoadingHolder loadingHolder = LoadingHolder.getOrCreate(this.getActivity());
        Activity activity = loadingHolder.activityRef.get();
        if (loadingHolder.status == LoadingStatus.SHOW && loadingHolder.dialog != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            //关闭dialog
            loadingHolder.dialog.dismiss();
            //更新状态为HIDE，根据状态清理引用和缓存
            loadingHolder.updateStatus(LoadingStatus.HIDE, msg);
        }
    }

    @Override
    public final void onDestroy() {
        // Runs the same guarded hide, which dismisses only if the activity is not yet finishing or
        // destroyed at this point.
        hideLoading(null);
    }

}
