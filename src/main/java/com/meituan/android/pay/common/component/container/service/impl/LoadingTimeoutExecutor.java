/*
 * Stateless shared executor that casts the subscriber it is handed to LoadingTimeout and calls
 * loadingTimeout; the fragment's timeout dispatch uses it.
 */
package com.meituan.android.pay.common.component.container.service.impl;

import com.meituan.android.pay.base.define.Executor;
import com.meituan.android.pay.common.component.container.observable.LoadingTimeout;

final class LoadingTimeoutExecutor implements Executor {

    static final LoadingTimeoutExecutor INSTANCE = new LoadingTimeoutExecutor();

    @Override
    public final void execute(Object o) {
        ((LoadingTimeout) o).loadingTimeout();
    }
}
