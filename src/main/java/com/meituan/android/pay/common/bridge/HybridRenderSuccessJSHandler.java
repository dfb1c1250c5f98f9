/*
 * Answers pay.hybridRenderSuccess by telling every OnWebLoadFinished observer registered with the
 * hosting activity's ObservableProvider that the web page has finished loading. It then replies
 * with an empty success callback.
 */
package com.meituan.android.pay.common.bridge;

import android.app.Activity;

import com.meituan.android.pay.base.utils.observable.ObservableProvider;
import com.meituan.android.pay.common.component.container.observable.OnWebLoadFinished;
import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.webview.jshandler.PayBaseJSHandler;

/**
 * 拦截业务方法：隐藏loading方法
 */
public class HybridRenderSuccessJSHandler extends PayBaseJSHandler implements FinanceJsHandler {
    private static final String METHOD_NAME = "pay.hybridRenderSuccess";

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
        return "CoIi4QkLBg3WnwDGLIwuMt+d3hkEMl4VOoNHaokyeOt33us1cu6fbvMen87rJVe4+niiSmY00MRhQH2ZZcgKXQ==";
    }

    @Override
    public final void exec() {
        super.exec();
        Activity activity = jsHost().getActivity();
        // A missing activity means no provider can be looked up, so the call fails with 20100 and
        // no observer is notified.
        if (activity == null) {
            jsCallbackError(20100, "流程异常");
            return;
        }
        // 通知容器关闭 loading窗口
        ObservableProvider.getProvider(activity).getObservable(OnWebLoadFinished.class).forEachValue(OnWebLoadFinished::onWebLoadFinished);
        // The success callback is sent only after the observers have run.
        jsCallback();
    }
}
