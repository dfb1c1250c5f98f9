// Stands in for the privacy SDK's observability settings: which channels its logs go to.
package com.meituan.android.privacy.impl.monitor;

public interface PrivacyMonitorConfig {
    boolean enableBabel();

    boolean enableLogan();

    boolean enableLogcat();
}
