// Stand-in for the KNB container's chrome listener (title and progress).
package com.sankuai.meituan.android.knb.listener;

public abstract class AbsOnWebChromeClientListener {
    public void onProgressChanged(int progress) {
    }

    public void onReceivedTitle(String title) {
    }

    public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
        return false;
    }
}
