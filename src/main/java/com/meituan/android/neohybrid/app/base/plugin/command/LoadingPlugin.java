/*
 * Plugin that shows a loading dialog while a container starts, and hides it when the page finishes
 * loading or the container is destroyed. On container create it picks a LoadingDialog registered
 * under the configured loading type, falling back to DefaultLoadingImpl, and keeps it in container
 * storage under loadingDialogKey. On view create it stores the view under loadingViewKey, sets the
 * view's visibility, and schedules a LoadingTimeoutTask after the configured duration. The static
 * helpers only act on those storage entries, so they do nothing until onCreate and onViewCreated
 * have stored them. Show and dismiss events are reported to the statistic service.
 */
package com.meituan.android.neohybrid.app.base.plugin.command;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.camera.core.impl.i;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.app.base.view.DefaultLoadingImpl;
import com.meituan.android.neohybrid.framework.Neo;
import com.meituan.android.neohybrid.protocol.config.LoadingConfig;
import com.meituan.android.neohybrid.protocol.container.ContainerConfig;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.context.WebPageContext;
import com.meituan.android.neohybrid.protocol.lifecycle.AppLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifeCycleObserverAdapter;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserverAdapter;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;
import com.meituan.android.neohybrid.protocol.services.StatisticService;
import com.meituan.android.neohybrid.protocol.view.LoadingDialog;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class LoadingPlugin implements NeoPlugin {

    /**
     * Both keys are built from the class's simple name, e.g. "LoadingPlugin_loading_dialog" and
     * "LoadingPlugin_view", so they are namespaced by this plugin in the shared container storage.
     */
    public static final String loadingDialogKey = LoadingPlugin.class.getSimpleName() + "_loading_dialog";
    public static final String loadingViewKey = LoadingPlugin.class.getSimpleName() + "_view";

    /**
     * This is resolved during class initialization, so Neo.appContext must already be set before
     * LoadingPlugin is first used.
     */
    public static final StatisticService statisticService = Neo.appContext.getServiceManager().getStatisticService();

    @Override
    public final WebPageLifeCycleObserver getWebPageLifeCycleObserver() {
        return new WebPageLifeCycleObserverAdapter() {

            @Override
            public final void onPageFinished(WebPageContext context, int oldProgress, String url) {
                // The dialog is dismissed first and the stored view refreshed second; both helpers
                // do nothing once the activity is finishing or destroyed.
                LoadingPlugin.dismissLoading(LoadingPlugin.this, context.getContainerContext());
                LoadingPlugin.refreshLoadingView(LoadingPlugin.this, context.getContainerContext());
            }
        };
    }

    @Override
    public final ContainerLifeCycleObserver getContainerLifeCycleObserver() {
        return new ContainerLifeCycleObserverAdapter() {

            @Override
            public final void onCreate(ContainerContext context) {
                // The "loading" config is dereferenced directly here and in onViewCreated, so a
                // container using this plugin needs one.
                LoadingConfig config = (LoadingConfig) context.getContainerConfig().getNeoConfig().getPluginConfig("loading");
                List<LoadingDialog> dialogList = ServiceLoader.getServiceInstances(LoadingDialog.class, config.getLoadingType(), null);
                LoadingDialog dialog;
                if ((dialogList != null) && (dialogList.size() > 0)) {
                    dialog = dialogList.get(0);
                } else {
                    dialog = new DefaultLoadingImpl();
                }
                dialog.create(context.getContext());
                // The dialog is stored even when it is not shown, so dismissLoading can still find
                // it and remove it later.
                context.getContainerStorage().put(LoadingPlugin.loadingDialogKey, dialog);
                if (config.isLoadingVisible()) {
                    dialog.show(config.getLoadingText());
                }

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("message", "loading_show");
                // The loading_show event is reported even when isLoadingVisible is false and
                // nothing was displayed.
                statisticService.reportLx(context, "pay", null, "SC", "c_pay_neo", "b_pay_neo_common_sc", jsonObject, null);
            }

            @Override
            public final void onViewCreated(ContainerContext context, View view) {
                ContainerConfig containerConfig = context.getContainerConfig();
                LoadingConfig config = (LoadingConfig) containerConfig.getNeoConfig().getPluginConfig("loading");
                context.getContainerStorage().put(LoadingPlugin.loadingViewKey, view);
                // Component pages always get VISIBLE; for any other page the config value is
                // passed straight to setVisibility, so it must be one of View's visibility
                // constants.
                view.setVisibility(containerConfig.getNeoConfig().getPageType().equals("component") ? View.VISIBLE : config.isLoadingContainerVisible());
                // The timeout task receives the context, config, view and container config up
                // front, and is posted after getLoadingDuration milliseconds on the main looper;
                // nothing here cancels it when the page finishes earlier.
                new Handler(Looper.getMainLooper()).postDelayed(new LoadingTimeoutTask(LoadingPlugin.this,
                                context, config, view, containerConfig),
                        config.getLoadingDuration());
            }

            @Override
            public final void onDestroy(ContainerContext context) {
                // Destroy runs the same dismiss path, whose activity check makes it do nothing if
                // the activity is already finishing or destroyed.
                LoadingPlugin.dismissLoading(LoadingPlugin.this, context);
            }
        };
    }

    @Override
    public final AppLifeCycleObserver getAppLifeCycleObserver() {
        return null;
    }

    /**
     * Posts a task carrying the stored view onto that view's own message queue, but only while the
     * activity is alive and the stored entry is a View.
     */
    public static void refreshLoadingView(LoadingPlugin plugin, ContainerContext context) {
        if ((context != null) && (context.getActivity() != null)) {
            Activity activity = context.getActivity();
            if ((activity != null) && !activity.isDestroyed() && !activity.isFinishing()) {
                Object viewObj = context.getContainerStorage().get(LoadingPlugin.loadingViewKey);
                if (viewObj instanceof View) {
                    ((View) viewObj).post(new i(viewObj, 14));
                }
            }
        }
    }

    /**
     * Returns true whenever a LoadingDialog was in storage, whether or not it was showing. The
     * entry is removed either way, so a second call returns false.
     */
    public static boolean dismissLoading(LoadingPlugin plugin, ContainerContext context) {
        boolean hasLoading = false;
        if ((context != null) && (context.getActivity() != null)) {
            Activity activity = context.getActivity();
            if ((activity != null) && !activity.isDestroyed() && !activity.isFinishing()) {
                Object dialog = context.getContainerStorage().get(LoadingPlugin.loadingDialogKey);
                if (dialog instanceof LoadingDialog) {
                    LoadingDialog vdialog = (LoadingDialog) dialog;
                    if (vdialog.isShowing()) {
                        // Only an actual dismissal is reported, and because the entry is removed
                        // right after, loading_dismiss is reported at most once per stored dialog.
                        vdialog.dismiss();

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("message", "loading_dismiss");
                        statisticService.reportLx(context, "pay", null, "SC", "c_pay_neo", "b_pay_neo_common_sc", jsonObject, null);
                    }
                    context.getContainerStorage().remove(LoadingPlugin.loadingDialogKey);
                    hasLoading = true;
                }
            }
        }

        return hasLoading;
    }

}
