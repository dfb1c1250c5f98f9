/*
 * Builds the hybrid page component for the container from the data service's url, scene, business
 * parameters and plugin configs. It hooks page load outcomes: a finish with error code 504, or any
 * page error, downgrades the container, while any other finish notifies the router. It also
 * subscribes a back-press consumer and an activity-result forwarder on the activity's observables,
 * keyed by this view. onStopLifecycle and onDestroy clear these subscriptions.
 */
package com.meituan.android.pay.common.component.container.service.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.framework.builder.NeoBuilder;
import com.meituan.android.neohybrid.framework.container.NeoComponent;
import com.meituan.android.neohybrid.protocol.container.ContainerAdapter;
import com.meituan.android.neohybrid.protocol.context.WebPageContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserverAdapter;
import com.meituan.android.pay.base.define.activity.OnActivityResult;
import com.meituan.android.pay.base.define.lifecycle.OnBackPressed;
import com.meituan.android.pay.base.utils.lifecycle.ObservableCleaner;
import com.meituan.android.pay.base.utils.log.PayLogger;
import com.meituan.android.pay.base.utils.observable.ObservableProvider;
import com.meituan.android.pay.common.component.container.service.ContainerContext;
import com.meituan.android.pay.common.component.container.service.ContainerView;
import com.meituan.android.payrouter.remake.router.manager.RouterManager;

public class NeoRecceContainerView implements ContainerView {

    @Override
    public final View onCreateView(final ContainerContext context) {
        final Activity activity = context.activity();
        // Each data() getter reads the stored PayContainerData, and businessParams() also stamps
        // stat_time, so the stamp marks when this view was built.
        final String scene = context.data().scene();
        final String url = context.data().url();
        final JsonObject businessParams = context.data().businessParams();
        final JsonArray pluginConfig = context.data().pluginConfig();

        final NeoBuilder builder = new NeoBuilder(url);
        builder.pageType = "page";
        builder.scene = scene;
        builder.businessParams = businessParams;
        // A missing plugin config leaves the builder's plugin list as it was instead of adding
        // null.
        if (pluginConfig != null) {
            builder.pluginConfigs.addAll(pluginConfig);
        }
        final NeoComponent component = builder.buildComponent(activity);

        component.getContainerContext().getContainerAdapter().register(new ContainerAdapter.Adapter() {
            @Override
            public final ContainerLifeCycleObserver getContainerLifeCycleObserver() {
                // Returning null registers no container-level observer, so this adapter observes
                // only page lifecycle events.
                return null;
            }

            @Override
            public final WebPageLifeCycleObserver getWebPageLifeCycleObserver() {
                return new WebPageLifeCycleObserverAdapter() {
                    @Override
                    public final void onPageFinished(final WebPageContext pageContext, final int errorCode, final String description) {
                        // Error code 504 on finish is logged as a timeout and handled like a
                        // failure: the container downgrades and the method returns without
                        // notifying the router.
                        if (504 == errorCode) {
                            context.domain().downgrade(null);
                            PayLogger.log("neo load finish", "timeout");
                            return;
                        }
                        new RouterManager.Notifier(activity).notifyEvent(new StringBuilder("Pay-Container:").append(url).toString());
                        PayLogger.log("neo load finish", "success");
                    }

                    @Override
                    public final void onPageError(final WebPageContext pageContext, final int errorCode, final String description) {
                        // 兜住所有的异步错误
                        context.domain().downgrade(null);
                    }
                };
            }
        });

        // Subscribing with this as the owner lets ObservableCleaner.clearObservables(this) remove
        // both subscriptions later; while subscribed, ConsumeBackPressed swallows every back
        // press.
        ObservableProvider.getProvider(activity).getObservable(OnBackPressed.class)
                .subscribe(this, ConsumeBackPressed.INSTANCE);

        ObservableProvider.getProvider(activity).getObservable(OnActivityResult.class)
                .subscribe(this, new OnActivityResult() {
                    @Override
                    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                        PayLogger.log("onActivityResult", data);
                        // Activity results are passed on to the component so that it sees the
                        // results delivered to the hosting activity.
                        component.getNeoCompat().activityResult(requestCode, resultCode, data);
                    }
                });
        return component;
    }

    @Override
    public final void onStopLifecycle() {
        ObservableCleaner.clearObservables(this);
    }

    @Override
    public final void onDestroy() {
        // Destroy repeats the stop cleanup, so the subscriptions are removed even when the view is
        // destroyed without a stop.
        onStopLifecycle();
    }
}
