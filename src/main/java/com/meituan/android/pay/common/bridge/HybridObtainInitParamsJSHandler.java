/*
 * Answers pay.hybridObtainInitParams with the init_params string extra from the hosting activity's
 * launch intent, the extra that the non-neo path of HybridBusinessInvocationJSHandler fills.
 */
package com.meituan.android.pay.common.bridge;

import android.app.Activity;

import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.webview.jshandler.PayBaseJSHandler;

/**
 * Description:
 * 拦截业务方法：获取初始化信息, 方法 pay.hybridObtainInitParams 无参
 * 由原生拦截 携带透传数据
 */
public class HybridObtainInitParamsJSHandler extends PayBaseJSHandler implements FinanceJsHandler {
    private static final String METHOD_NAME = "pay.hybridObtainInitParams";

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
        return "kOMQuvw7T0i8e6H/PSdbUXky5AsfnPOdnRJ7+8V2PYophPl/h0ZunHQz40pHbeKQnGhhCKzprRjE1WvN2L+AfA==";
    }

    @Override
    public final void exec() {
        super.exec();
        // 取出初始化参数
        Activity activity = jsHost().getActivity();
        // Without an activity or a launch intent there is nothing to read, so error 20100 is
        // returned.
        if (activity == null || activity.getIntent() == null) {
            jsCallbackError(20100, "流程异常");
            return;
        }
        // 从容器的启动参数中取出init_params字段
        String initParams = activity.getIntent().getStringExtra("init_params");
        // getStringExtra gives null when the extra is absent, and that null is passed to
        // jsCallback as it is.
        jsCallback(initParams);
    }
}
