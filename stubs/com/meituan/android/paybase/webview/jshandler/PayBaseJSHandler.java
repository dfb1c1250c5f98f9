// Stands in for the pay base's JS bridge handler base on the web container's handler (activity results, destroy, log name).
package com.meituan.android.paybase.webview.jshandler;

import android.content.Intent;

import com.dianping.titans.js.jshandler.BaseJsHandler;

public abstract class PayBaseJSHandler extends BaseJsHandler {
    @Override
    public void exec() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }

    public String getHandlerName() {
        return getClass().getSimpleName();
    }
}
