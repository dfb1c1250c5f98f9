// Stands in for the page-speed monitor SDK's weaver interface: takes events and listeners.
package com.meituan.android.common.weaver.interfaces;

import androidx.annotation.NonNull;

public interface IWeaver {
    <T> void registerListener(@NonNull T listener, Class<T> type);

    <T> void unregisterListener(@NonNull T listener, Class<T> type);

    void weave(@NonNull WeaverEvent event);
}
