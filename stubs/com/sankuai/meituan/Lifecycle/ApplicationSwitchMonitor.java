// Stand-in for the lifecycle SDK's listener of the app going to background or foreground.
package com.sankuai.meituan.Lifecycle;

public interface ApplicationSwitchMonitor {
    void applicationEnterBackground();

    void applicationEnterForeground();
}
