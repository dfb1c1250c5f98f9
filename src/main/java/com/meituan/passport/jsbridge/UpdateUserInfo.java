/*
 * Bridge handler that asks the shared UserUpdateHandler to refresh user information for the
 * hosting activity, then reports success to the page.
 */
package com.meituan.passport.jsbridge;

import android.content.Context;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.passport.UserUpdateHandler;

public class UpdateUserInfo extends BaseJsHandler {

    @Override
    public final String getSignature() {
        return "fFsP4/k1WbETDT+JP+5JbAZpabiGtRgNfOGDzXH9tjJfqsFFIvhMivsWDZLZ2dfBTuurTifK9f3sWIGyVTqrBA==";
    }

    @Override
    public final void exec() {
        // Without a host or activity it returns quietly, so the page gets no callback at all.
        if (jsHost() == null || jsHost().getActivity() == null) {
            return;
        }
        Context context = jsHost().getContext();
        UserUpdateHandler handler;
        // lazily create the shared handler instance
        synchronized (UserUpdateHandler.class) {
            if (UserUpdateHandler.instance == null) {
                UserUpdateHandler.instance = new UserUpdateHandler(context);
            }
            handler = UserUpdateHandler.instance;
        }
        handler.update(jsHost().getActivity());
        jsCallback();
    }
}
