// Stands in for Recce's queue threads: the UI queue on the main looper and one native-modules thread.
package com.meituan.android.recce.views.base.rn.queue;

import com.meituan.android.recce.exception.RecceInnerExceptionDispatcher;

public class RecceQueueConfigurationImpl implements RecceQueueConfiguration {
    private final RecceMessageQueueThread uiQueueThread;
    private final RecceMessageQueueThread nativeModulesQueueThread;

    private RecceQueueConfigurationImpl(RecceMessageQueueThread ui, RecceMessageQueueThread nativeModules) {
        this.uiQueueThread = ui;
        this.nativeModulesQueueThread = nativeModules;
    }

    public static RecceQueueConfigurationImpl create(RecceQueueConfigurationSpec spec,
                                                     RecceInnerExceptionDispatcher exceptionDispatcher) {
        return new RecceQueueConfigurationImpl(RecceMessageQueueThread.create("recce_ui", true),
                RecceMessageQueueThread.create(spec.nativeModulesQueueName, false));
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
        nativeModulesQueueThread.quitSynchronous();
    }
}
