/*
 * Listener for container events identified by a string id with an untyped parameter; the id
 * annotation is kept only in source.
 */
package com.meituan.msi.dispather;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IContainerEvent {

    @Retention(RetentionPolicy.SOURCE)
    @interface ContainerEventId {
    }

    void onEvent(@ContainerEventId String event, Object param);
}
