// Stands in for the pay common web page shown as a closable dialog: opens the url as a page.
package com.meituan.android.paycommon.lib.webview.specialcontainer.dialogclose;

import android.content.Context;

import com.meituan.android.paybase.utils.UriUtils;

public final class WebViewDialogCloseActivity {
    private WebViewDialogCloseActivity() {
    }

    public static void open(Context context, String url) {
        UriUtils.openUrl(context, url, true);
    }
}
