/*
 * Logs each non-null WebView console message through NeoLogger under the "console" tag, joining
 * its text, level, source id and line number into one string, and always returns false.
 */
package com.meituan.android.neohybrid.neo.adapter;

import android.webkit.ConsoleMessage;

import com.meituan.android.neohybrid.neo.report.NeoLogger;
import com.sankuai.meituan.android.knb.listener.AbsOnWebChromeClientListener;

/**
 * 用于监听打印console 日志
 */
public class NeoWebChromeClientListener extends AbsOnWebChromeClientListener {

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage != null) {
            NeoLogger.log("onConsoleMessage, message: " + consoleMessage.message() + ", level: " + consoleMessage.messageLevel() + ", sourceId: " + consoleMessage.sourceId() + ", lineNumber: " + consoleMessage.lineNumber(), "console");
        }
        return false;
    }
}
