/*
 * Receives parameter errors that an adapter reports straight to the JS side.
 */
package com.meituan.android.edfu.cardscanner.JsHandler;

public interface IJsErrorCallback {
    void onJsError(int requestCode, String errorCode);
}
