// Stand-in for the lifecycle SDK's listener of the app's last activity going away.
package com.sankuai.meituan.Lifecycle;

public interface ApplicationDestroyMonitor {
    void applicationDestroyed();
}
