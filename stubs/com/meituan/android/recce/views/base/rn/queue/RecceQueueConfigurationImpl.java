// Stands in for Recce's queue threads: the UI queue on the main looper and one native-modules thread, shared by the pages of the process.
package com.meituan.android.recce.views.base.rn.queue;

import com.meituan.android.recce.exception.RecceInnerExceptionDispatcher;

public class RecceQueueConfigurationImpl implements RecceQueueConfiguration {
    private final RecceMessageQueueThread uiQueueThread;
    private final RecceMessageQueueThread nativeModulesQueueThread;

    private RecceQueueConfigurationImpl(RecceMessageQueueThread ui, RecceMessageQueueThread nativeModules) {
        this.uiQueueThread = ui;
        this.nativeModulesQueueThread = nativeModules;
    }

    private static RecceMessageQueueThread sharedNativeModulesThread;

    public static synchronized RecceQueueConfigurationImpl create(RecceQueueConfigurationSpec spec,
                                                                  RecceInnerExceptionDispatcher exceptionDispatcher) {
        if (sharedNativeModulesThread == null) {
            sharedNativeModulesThread = RecceMessageQueueThread.create(spec.nativeModulesQueueName, false);
        }
        return new RecceQueueConfigurationImpl(RecceMessageQueueThread.create("recce_ui", true),
                sharedNativeModulesThread);
    }

    @Override
    public RecceMessageQueueThread getUIQueueThread() {
        return uiQueueThread;
    }

    @Override
    public RecceMessageQueueThread getNativeModulesQueueThread() {
        return nativeModulesQueueThread;
    }

    @Override
    public void destroy() {
        // the native-modules thread is shared by the process's pages
    }
}
