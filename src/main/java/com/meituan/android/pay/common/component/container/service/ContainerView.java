package com.meituan.android.pay.common.component.container.service;

import android.view.View;

import com.meituan.android.pay.base.utils.lifecycle.LifecycleObservable;

/**
 * UI SERVICE
 * 管理UI层面的任务
 */
public interface ContainerView extends LifecycleObservable {

    /**
     * UI构建
     */
    View onCreateView(final ContainerContext context);
}
