/*
 * Ties a launcher activity's lifecycle to a payment container. The constructor builds the data
 * service, domain service and view once, and the lifecycle callbacks then drive them. onCreate
 * publishes the domain service in the activity's observable provider under the DomainService key.
 * onCreateView asks the view to build itself against this container. onDestroy stops the view and
 * then clears observables registered against this object. The container is also the
 * ContainerContext handed to the services, so they reach the activity, data, domain and view
 * through it.
 */
package com.meituan.android.pay.common.component.container;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.pay.base.utils.lifecycle.ObservableCleaner;
import com.meituan.android.pay.base.utils.observable.ObservableProvider;
import com.meituan.android.pay.common.activity.launcher.LauncherLifecycle;
import com.meituan.android.pay.common.component.container.service.ContainerContext;
import com.meituan.android.pay.common.component.container.service.ContainerView;
import com.meituan.android.pay.common.component.container.service.DataService;
import com.meituan.android.pay.common.component.container.service.DomainService;
import com.meituan.android.pay.common.component.container.service.impl.ContainerDataService;
import com.meituan.android.pay.common.component.container.service.impl.ContainerDomainService;
import com.meituan.android.pay.common.component.container.service.impl.NeoRecceContainerView;

public final class PayContainer implements LauncherLifecycle, ContainerContext {

    public final Activity activity;

    public final ContainerDataService dataService;
    public final ContainerDomainService domainService;
    public final NeoRecceContainerView view;

    /**
     * Both services receive this before the view field is assigned, so their constructors must not
     * reach the view through view().
     */
    public PayContainer(@NonNull Activity activity) {
        this.activity = activity;
        dataService = new ContainerDataService(this);
        domainService = new ContainerDomainService(this);
        view = new NeoRecceContainerView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The value is set with this container as owner, the same object later passed to
        // ObservableCleaner.clearObservables on destroy and stop.
        ObservableProvider.getProvider(activity()).getObservable(DomainService.class).setValue(this, domainService);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return view.onCreateView(this);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        view.onStopLifecycle();
        ObservableCleaner.clearObservables(this);
    }

    @Override
    public void onStopLifecycle() {
        ObservableCleaner.clearObservables(this);
    }

    @Nullable
    @Override
    public Activity activity() {
        return activity instanceof Activity ? activity : null;
    }

    @NonNull
    @Override
    public Context context() {
        // Returns the activity itself as the Context, so it is non-null whenever a non-null
        // activity was passed in.
        return activity;
    }

    @NonNull
    @Override
    public DataService data() {
        return dataService;
    }

    @NonNull
    @Override
    public DomainService domain() {
        return domainService;
    }

    @NonNull
    @Override
    public ContainerView view() {
        return view;
    }

}
