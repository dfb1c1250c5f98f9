/*
 * Runs when the loading timeout fires. If LoadingPlugin.dismissLoading returns true, it reports
 * the timeout to both statistic channels and then acts on the configured timeout action. An empty
 * or "show" action refreshes the loading view and ends the page with a 504 result. "hidden" may
 * show a toast and then schedules TimeoutExitTask on the main looper, and any other value does
 * nothing more. The constructor only stores the five references that run needs.
 */
package com.meituan.android.neohybrid.app.base.plugin.command;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.neohybrid.protocol.config.LoadingConfig;
import com.meituan.android.neohybrid.protocol.container.ContainerConfig;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.services.StatisticService;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.net.HttpURLConnection;

public final class LoadingTimeoutTask implements Runnable {

    public final LoadingPlugin loadingPlugin;
    public final ContainerContext containerContext;
    public final LoadingConfig loadingConfig;
    public final View view;
    public final ContainerConfig containerConfig;

    public LoadingTimeoutTask(LoadingPlugin loadingPlugin, ContainerContext containerContext, LoadingConfig loadingConfig, View view, ContainerConfig containerConfig) {
        this.loadingPlugin = loadingPlugin;
        this.containerContext = containerContext;
        this.loadingConfig = loadingConfig;
        this.view = view;
        this.containerConfig = containerConfig;
    }

    @Override
    public void run() {
        // Nothing happens, not even the timeout report, unless dismissLoading returns true for
        // this plugin and container.
        if (LoadingPlugin.dismissLoading(loadingPlugin, containerContext)) {
            StatisticService statisticService = LoadingPlugin.statisticService;
            statisticService.reportLx(containerContext, "pay", "", "SC", "c_pay_neo", "b_pay_neo_loading_timeout_sc", null, null);
            statisticService.reportRaptor(containerContext, "neo_loading_timeout", null, null);
            if (!TextUtils.isEmpty(loadingConfig.getLoadingTimeoutAction()) && !"show".equals(loadingConfig.getLoadingTimeoutAction())) {
                if ("hidden".equals(loadingConfig.getLoadingTimeoutAction())) {
                    // The delay is also the toast length: 0 when there is no toast text and 2000
                    // ms when there is text, so the exit waits for the toast to finish.
                    long hiddenDelay = 0;
                    if (!TextUtils.isEmpty(loadingConfig.getLoadingTimeoutHiddenToast())) {
                        hiddenDelay = 2000;
                    }
                    if (hiddenDelay == 2000) {
                        new SnackbarBuilder(view, loadingConfig.getLoadingTimeoutHiddenToast(), (int) hiddenDelay).show();
                    }
                    // This is posted even when the delay is 0, so the exit runs on a later
                    // main-thread turn and not inside this run.
                    new Handler(Looper.getMainLooper()).postDelayed(new TimeoutExitTask(containerContext, containerConfig), hiddenDelay);
                }
            } else {
                // An empty action and "show" both land here: the loading view is refreshed and the
                // page is closed with HTTP 504 and "Loading Timeout".
                LoadingPlugin.refreshLoadingView(loadingPlugin, containerContext);
                containerContext.getContainerView().onPageFinished(HttpURLConnection.HTTP_GATEWAY_TIMEOUT, "Loading Timeout");
            }
        }
    }
}
