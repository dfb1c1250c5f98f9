/*
 * Runnable that walks from its public recceContext field through the root view and business
 * context to the host run data's path.
 */
package com.meituan.android.recce.utils;

import com.meituan.android.recce.context.RecceContext;

final class LogRunnable implements Runnable {

    public RecceContext recceContext;


    @Override
    public void run() {
        recceContext.getRootView().getRecceBusinessContext().getHostRunData().getPath();
        throw null;
    }
}
