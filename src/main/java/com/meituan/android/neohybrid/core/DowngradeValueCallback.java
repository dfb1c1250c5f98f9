/*
 * Handles a string result from the WebView. Only an empty value or the literal "null" causes
 * action: an error report, then the recovery named by options on the delegate's WebView or
 * Activity.
 */
package com.meituan.android.neohybrid.core;

import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.meituan.android.neohybrid.neo.report.NeoAnalyseUtils;
import com.meituan.android.neohybrid.neo.report.NeoReportUtils;

public final class DowngradeValueCallback implements ValueCallback<String> {
    public final NeoCompatDelegate delegate;
    public final String options;

    public DowngradeValueCallback(NeoCompatDelegate delegate, String options) {
        this.delegate = delegate;
        this.options = options;
    }

    @Override
    public final void onReceiveValue(String url) {
        NeoCompatDelegate delegate = this.delegate;
        String options = this.options;
        // Any other value leaves the WebView and Activity untouched.
        if (TextUtils.isEmpty(url) || url.equals("null")) {

            NeoReportUtils.reportMessage(delegate.neoCompat, "neo_error", "NeoCompatDelegate.onRecreateStart:options=" + options);
            try {

                WebView webView = delegate.getWebView();
                // The WebView tag is cleared before the chosen recovery runs.
                webView.setTag(null);

                // With "reload" the WebView reloads, "recreate" recreates the Activity, and
                // "downgrade" calls downgrade with downgrade_recreate_failed; "check" or any other
                // value does nothing more. A null options throws inside the try.
                switch (options) {
                    case "reload":
                        webView.reload();
                        break;
                    case "recreate":
                        delegate.getActivity().recreate();
                        break;
                    case "downgrade":
                        delegate.neoCompat.downgrade("downgrade_recreate_failed");
                        break;
                    case "check":
                    default:
                        break;
                }

            } catch (Exception e) {
                NeoAnalyseUtils.reportError("NeoCompatDelegate.onRecreateStart", "e=" + e.toString(), null);
            }
        }
    }
}
