// Stands in for the location core's locator contract (SDK class not in the first commit).
package com.sankuai.meituan.location.core.locator;

public interface Locator {
    void setListener(LocationListener listener);

    int getType();

    boolean isRunning();

    void start();

    void stop();
}
