/*
 * Holds a callback interface taking an autoLogin flag and an error.
 */
package com.meituan.passport.onekeylogin.dialog;

public class OperatorLoginDialogHandler {

    public interface OperatorLoginDailogCallback {
        void callback(boolean autoLogin, Throwable error);
    }
}
