// Stands in for the legacy locate SDK's app foreground/background listener (SDK class not in the first commit).
package com.meituan.android.common.locate.lifecycle;

public interface AppStateListener {
    void onAppBackground();

    void onAppForeground();
}
