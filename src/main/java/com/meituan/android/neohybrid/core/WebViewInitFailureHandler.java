/*
 * One object serves as both a button click listener that ignores clicks and the WebView init
 * failure listener. On failure it sends two reports for the delegate's NeoCompat.
 */
package com.meituan.android.neohybrid.core;

import android.view.View;

import com.dianping.titans.ui.ComplexButton;
import com.meituan.android.neohybrid.neo.report.MapBuilder;
import com.meituan.android.neohybrid.neo.report.NeoReport;
import com.sankuai.meituan.android.knb.listener.OnWebViewInitFailedListener;

public final class WebViewInitFailureHandler implements ComplexButton.PerformClickListener, OnWebViewInitFailedListener {

    public final NeoCompatDelegate delegate;

    public WebViewInitFailureHandler(NeoCompatDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onPerformClick(View aButton) {
        // 点击时不做处理
    }

    @Override
    public final void onFailed(Throwable e) {
        // The first report is an analytics event carrying code 1120022; the second records the
        // throwable's toString under error_message.
        NeoCompatDelegate delegate = this.delegate;
        // 通知webview初始化失败
        NeoReport.reportAnalyse(delegate.neoCompat,
                "b_pay_native_error_mv", "c_pay_7c9fc4b4", null,
                MapBuilder.of("code", 1120022).params);
        NeoReport.report(delegate.neoCompat, "paybiz_dispatch_hybrid_cashier", MapBuilder.of("error_message", e.toString()).params);
    }
}
