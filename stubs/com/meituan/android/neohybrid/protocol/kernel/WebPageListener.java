// Stand-in for NeoHybrid's kernel page listener.
package com.meituan.android.neohybrid.protocol.kernel;

public interface WebPageListener {
    void onPageStarted();

    void onPageError(int failCode, String reason);

    void onPageFinished(int state, String url);

    default void onBundleLoadFinished() {
    }
}
