/*
 * Implements the app-level observer with an empty onNeoReady, so subclasses override it only if
 * needed.
 */
package com.meituan.android.neohybrid.protocol.lifecycle;

import com.meituan.android.neohybrid.protocol.context.AppContext;

public class AppLifeCycleObserverAdapter implements AppLifeCycleObserver {
    @Override
    public void onNeoReady(AppContext appContext) {
    }
}
