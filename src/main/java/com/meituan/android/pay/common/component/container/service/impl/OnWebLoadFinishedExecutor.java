/*
 * Stateless shared executor that casts the subscriber it is handed to OnWebLoadFinished and calls
 * onWebLoadFinished; the fragment dispatches it when its web load finishes.
 */
package com.meituan.android.pay.common.component.container.service.impl;

import com.meituan.android.pay.base.define.Executor;
import com.meituan.android.pay.common.component.container.observable.OnWebLoadFinished;

final class OnWebLoadFinishedExecutor implements Executor {

    static final OnWebLoadFinishedExecutor INSTANCE = new OnWebLoadFinishedExecutor();

    @Override
    public final void execute(Object o) {
        ((OnWebLoadFinished) o).onWebLoadFinished();
    }
}
