/*
 * Answers pay.hybridResultCallback by closing the hosting activity with RESULT_OK and the call's
 * arguments as a JSON string in the result extra.
 * HybridBusinessInvocationJSHandler.onActivityResult then passes that string back to its caller.
 */
package com.meituan.android.pay.common.bridge;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.webview.jshandler.PayBaseJSHandler;

import org.json.JSONObject;

/**
 * Description:
 * 拦截业务方法：关闭方法
 */
public class HybridResultCallbackJSHandler extends PayBaseJSHandler implements FinanceJsHandler {
    private static final String METHOD_NAME = "pay.hybridResultCallback";

    @Override
    public final String getMethodName() {
        return METHOD_NAME;
    }

    @Override
    public final Class<?> getHandlerClass() {
        return getClass();
    }

    @Override
    public final String getSignature() {
        return "BQcYiPTDErivS3mxhARU52Y3S3D30sfecorrU3iFlVcSTuatlYbM8G270dAh5yhUmuVQAwnExlmUfr+kmMwePg==";
    }

    @Override
    public final void exec() {
        super.exec();
        JSONObject argsJson = jsBean().argsJson;
        Activity activity = jsHost().getActivity();
        if (argsJson == null || activity == null) {
            jsCallbackError(20100, "流程异常");
            return;
        }
        Intent intent = new Intent().putExtra("result", argsJson.toString());
        // setResult comes before finish so the result is delivered when the activity closes.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        // The page still gets a success callback even though its activity is already finishing.
        jsCallback();
    }
}
