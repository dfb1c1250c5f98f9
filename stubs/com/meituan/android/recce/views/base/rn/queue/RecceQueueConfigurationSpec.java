// Stands in for Recce's spec of the queue threads to create.
package com.meituan.android.recce.views.base.rn.queue;

public class RecceQueueConfigurationSpec {
    public final String nativeModulesQueueName;

    public RecceQueueConfigurationSpec(String nativeModulesQueueName) {
        this.nativeModulesQueueName = nativeModulesQueueName;
    }

    public static RecceQueueConfigurationSpec createDefault() {
        return new RecceQueueConfigurationSpec("recce_native_modules");
    }
}
