// Stands in for Recce's set of queue threads of a context.
package com.meituan.android.recce.views.base.rn.queue;

public interface RecceQueueConfiguration {
    RecceMessageQueueThread getUIQueueThread();

    RecceMessageQueueThread getNativeModulesQueueThread();

    void destroy();
}
