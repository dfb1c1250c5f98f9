/*
 * Reports container and page lifecycle events to the statistic and logger services, keeping its
 * state in container storage. That state is "is_foreground", toggled on resume and pause;
 * "neo_container_create_timestamp", set when a preloaded container is used; and a deferred
 * Runnable stored under runnableReportKey. The container observer reports init and creation, and
 * the web page observer reports errors and the first page finish. A successful first finish
 * reports "show" at once if the container is in the foreground; otherwise it parks a Runnable that
 * the next onResume runs and removes.
 */
package com.meituan.android.neohybrid.app.base.plugin.command;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.context.WebPageContext;
import com.meituan.android.neohybrid.protocol.lifecycle.AppLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifeCycleObserverAdapter;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserverAdapter;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;
import com.meituan.android.neohybrid.protocol.services.StatisticService;

import java.net.HttpURLConnection;
import java.util.Collections;

public class StatisticPlugin implements NeoPlugin {

    /**
     * Storage key for the pending show report; onPageFinished writes it and onResume consumes it.
     */
    public static final String runnableReportKey = "StatisticPlugin" + "_runnable_report_show";

    @Override
    public final ContainerLifeCycleObserver getContainerLifeCycleObserver() {
        return new ContainerLifeCycleObserverAdapter() {
            @Override
            public void onInit(ContainerContext containerContext) {
                StatisticService statisticService = containerContext.getAppContext().getServiceManager().getStatisticService();

                containerContext.getAppContext().getServiceManager().getLoggerService().log("b_pay_neo_init_sc", "COMMON");
                statisticService.reportRaptor(containerContext, "neo_init", null, null);

                // A preloaded container does not report creation here; it reports it from
                // onPreloadUsed instead, so creation is still counted once.
                if (!containerContext.getContainerConfig().getNeoConfig().isPreload()) {
                    statisticService.reportLx(containerContext, "pay", null, "SC", "c_pay_neo", "b_pay_neo_create_sc", null, null);
                    statisticService.reportRaptor(containerContext, "neo_create", null, null);
                }
            }

            @Override
            public void onResume(ContainerContext containerContext) {
                // This foreground flag is read by onPageFinished. It is absent until the first
                // resume, and a missing flag counts as background.
                containerContext.getContainerStorage().put("is_foreground", true);
                Object _runnable = containerContext.getContainerStorage().get(runnableReportKey);
                if (_runnable instanceof Runnable) {
                    ((Runnable) _runnable).run();
                    // The entry is removed after it runs so that a later resume does not report
                    // the show event again.
                    containerContext.getContainerStorage().remove(runnableReportKey);
                }
            }

            @Override
            public void onPause(ContainerContext containerContext) {
                containerContext.getContainerStorage().put("is_foreground", false);
            }

            @Override
            public void onPreloadUsed(ContainerContext containerContext) {
                // getDurationSinceCreate yields -1 until this timestamp is stored, so it must be
                // written before any page report that needs a real duration.
                containerContext.getContainerStorage().put("neo_container_create_timestamp", System.currentTimeMillis());
                StatisticService statisticService = containerContext.getAppContext().getServiceManager().getStatisticService();
                statisticService.reportLx(containerContext, "pay", null, "SC", "c_pay_neo", "b_pay_neo_create_sc", null, null);
                statisticService.reportRaptor(containerContext, "neo_create", null, null);
            }
        };
    }

    @Override
    public final AppLifeCycleObserver getAppLifeCycleObserver() {
        // Returns null because this plugin handles only container and page events.
        return null;
    }

    @Override
    public final WebPageLifeCycleObserver getWebPageLifeCycleObserver() {
        return new WebPageLifeCycleObserverAdapter() {
            // Each call to getWebPageLifeCycleObserver returns a new adapter with its own counter,
            // so the first-finish rule holds per observer instance.
            private int pageFinishCount = 0;

            @Override
            public void onPageError(WebPageContext webPageContext, int errorCode, String errorMessage) {
                ContainerContext containerContext = webPageContext.getContainerContext();
                StatisticService statisticService = containerContext.getAppContext().getServiceManager().getStatisticService();

                JsonObject data = new JsonObject();
                data.addProperty("code", errorCode);
                data.addProperty("message", errorMessage);

                statisticService.reportLx(containerContext, "pay", null, "SC", "c_pay_neo", "b_pay_neo_error_sc", data, null);
                statisticService.reportRaptor(containerContext, "neo_error", data, null);
            }

            @Override
            public void onPageFinished(WebPageContext webPageContext, int resultCode, String resultMessage) {
                pageFinishCount++;
                // Only the first finish is reported; any later finish call on this observer
                // returns here without reporting.
                if (pageFinishCount > 1) {
                    return;
                }

                ContainerContext containerContext = webPageContext.getContainerContext();

                // Any code other than 200 goes to the error branch, so a 504 "Loading Timeout"
                // finish is reported as b_pay_neo_error_sc, with its duration.
                if (HttpURLConnection.HTTP_OK == resultCode) {
                    StatisticService statisticService = containerContext.getAppContext().getServiceManager().getStatisticService();
                    statisticService.appendReportParams(containerContext, "load_finish", true);
                    reportPageEvent(containerContext, "b_pay_neo_page_finish_sc", "neo_page_finish", resultCode, resultMessage);

                    // Example: a page that finishes before the first onResume finds no Boolean
                    // under "is_foreground", so the show report is parked and sent on the next
                    // resume.
                    if (containerContext.getContainerStorage().get("is_foreground") instanceof Boolean
                            && (Boolean) containerContext.getContainerStorage().get("is_foreground")) {
                        reportPageEvent(containerContext, "b_pay_neo_show_sc", "neo_show", resultCode, resultMessage);
                    } else {
                        // Deferred until the container is resumed in the foreground
                        containerContext.getContainerStorage().put(runnableReportKey, (Runnable) () ->
                                reportPageEvent(containerContext, "b_pay_neo_show_sc", "neo_show", resultCode, resultMessage));
                    }
                } else {
                    reportPageEvent(containerContext, "b_pay_neo_error_sc", "neo_error", resultCode, resultMessage);
                }
            }

            private void reportPageEvent(ContainerContext containerContext, String lxEventName, String raptorEventName, int resultCode, String resultMessage) {
                StatisticService statisticService = containerContext.getAppContext().getServiceManager().getStatisticService();

                JsonObject data = new JsonObject();
                // Duration is measured when the report is made, so a deferred show report carries
                // the time up to the resume, not up to the page finish.
                data.addProperty("duration", getDurationSinceCreate(containerContext));
                data.addProperty("code", resultCode);
                data.addProperty("message", resultMessage);

                statisticService.reportLx(containerContext, "pay", null, "SC", "c_pay_neo", lxEventName, data, null);
                // The duration is computed again for the Raptor value list, so it can differ from
                // the data field by the milliseconds that pass between the two calls.
                statisticService.reportRaptor(containerContext, raptorEventName, data, Collections.singletonList(getDurationSinceCreate(containerContext)));
            }

            private float getDurationSinceCreate(ContainerContext containerContext) {
                Object ts = containerContext.getContainerStorage().get("neo_container_create_timestamp");
                if (ts instanceof Long) {
                    // Example: a stored timestamp of 1000 and a current time of 1750 give 750.0. A
                    // missing or non-Long entry gives -1.
                    return System.currentTimeMillis() - (Long) ts;
                }
                return -1f;
            }

        };
    }
}
