// Stands in for the Horn SDK's app foreground/background listener.
package com.meituan.android.common.horn.extra.lifecycle;

public interface ILifecycleListener {
    void onForeground();

    void onBackground();
}
