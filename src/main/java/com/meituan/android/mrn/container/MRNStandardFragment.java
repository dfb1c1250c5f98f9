/*
 * Hosts a standard MRN page as a fragment. It makes the same horn-config and custom-error-view
 * checks as the activity before building the root view. It creates a standard-fragment scene
 * delegate that carries the "originalFragment" argument, and it notifies the container lifecycle
 * manager for plugins on save-state and start.
 */
package com.meituan.android.mrn.container;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.config.MRNStrategyManager;
import com.meituan.android.mrn.config.horn.MRNStandardContainerHornConfig;
import com.meituan.android.mrn.event.MRNContainerLifeCycleManager;
import com.meituan.android.mrn.event.MRNContainerLifecycle;

import java.util.Objects;

public final class MRNStandardFragment extends MRNBaseFragment {

    @Override
    public View createRootView(Context context) {
        // Throws NullPointerException if the horn config singleton is missing, before the switch
        // is read.
        Objects.requireNonNull(MRNStandardContainerHornConfig.instance);
        if ((Boolean) MRNFeatureConfigManager.instance.getValue("enableCustomErrorView")) {
            Objects.requireNonNull(MRNStrategyManager.getInstance());
        }
        return super.createRootView(context);
    }

    @Override
    public MRNSceneCompatDelegate createSceneDelegate() {
        // The delegate takes the host activity from getActivity(), so it should be created while
        // the fragment is attached.
        MRNSceneCompatDelegate delegate = new MRNSceneCompatDelegate(getActivity(), this,
                MRNContainerType.CONTAINER_TYPE_STANDARD_FRAGMENT);

        // Copied only when the argument is present and non-empty; otherwise the delegate keeps its
        // default.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("originalFragment"))) {
            delegate.originalFragment = getArguments().getString("originalFragment");
        }

        return delegate;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 通知功能插件
        MRNSceneCompatDelegate mrnDelegate = this.mrnDelegate;
        mrnDelegate.getLifecycleParams();
        // Plugins hear about the save after the base fragment has written outState.
        MRNContainerLifeCycleManager.getInstance().notifyEvent(MRNContainerLifecycle.ON_CONTAINER_SAVE_INSTANCE_STATE, mrnDelegate.getLifecycleParams());
    }

    @Override
    public void onStart() {
        super.onStart();
        MRNSceneCompatDelegate mrnDelegate = this.mrnDelegate;
        // 发送生命周期事件
        Objects.requireNonNull(mrnDelegate);
        // Start is announced after the base onStart; a null delegate throws here instead of being
        // skipped.
        MRNContainerLifeCycleManager.getInstance().notifyEvent(MRNContainerLifecycle.ON_CONTAINER_START, mrnDelegate.getLifecycleParams());
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Returns the base view unchanged.
        View _view = super.onCreateView(inflater, container, savedInstanceState);
        return _view;
    }
}
