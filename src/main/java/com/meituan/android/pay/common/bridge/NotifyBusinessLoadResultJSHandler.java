/*
 * Handles the pay.notifyBusinessLoadResult JS bridge call. When arguments are present, it parses
 * them into NotifyBusinessLoadResult through the shared Gson instance and answers with success;
 * otherwise it answers with error code 502.
 */
package com.meituan.android.pay.common.bridge;

import android.app.Activity;

import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.webview.jshandler.PayBaseJSHandler;

import org.json.JSONObject;

public class NotifyBusinessLoadResultJSHandler extends PayBaseJSHandler implements FinanceJsHandler {

    @Override
    public final String getMethodName() {
        return "pay.notifyBusinessLoadResult";
    }

    @Override
    public final Class<?> getHandlerClass() {
        return this.getClass();
    }

    @Override
    public final String getSignature() {
        return "coiLc6dJnDVcGn5QSeopbtsqgSUD7B3cZvpjnJB/5+im5GjfIeQWQzyTyR1OvNy4aP68TCsujoD7bCYUsGCJzA==";
    }

    @Override
    public final void exec() {
        // The base exec runs first, and the bridge arguments and host are read only after it
        // returns.
        super.exec();

        JSONObject argsJson = jsBean().argsJson;
        Activity activity = jsHost().getActivity();
        // Only a null argument object takes the error branch. Any non-null object, even {},
        // reports success once it has been parsed.
        if (argsJson != null ) {
            NotifyBusinessLoadResult notifyResult = GsonProvider.getInstance().fromJson(argsJson.toString(), NotifyBusinessLoadResult.class);
            // 通知成功
            jsCallback();
        } else {
            // 通知参数错误
            jsCallbackError(502, "流程异常");
        }
    }
}
