/*
 * JS-handler form of the cashier session sync, bound to pay.syncCashierSessionInfo. onExec reads
 * "cashierSessionId" from the call arguments. When the id is non-empty, it stores the id through
 * CashierSessionIdUtil, sends a success callback and returns true. In every other case it returns
 * false without calling back. onExecFailed answers the caller with error 502.
 */
package com.meituan.android.hybridcashier.bridge;

import android.text.TextUtils;

import com.meituan.android.neohybrid.base.jshandler.NeoBaseJsHandler;
import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.utils.CashierSessionIdUtil;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class SyncCashierSessionInfoJSHandler extends NeoBaseJsHandler implements FinanceJsHandler {

    @Override
    public final String getBridgeName() {
        return "pay.syncCashierSessionInfo";
    }

    @Override
    public final boolean onExec() {
        JSONObject params = jsBean().argsJson;
        // Null arguments, or an id that is absent or empty, fall through to false, which differs
        // from the Neo handler's unconditional code 0.
        if (params != null) {
            LinkedHashMap<String, String> sessionIdMap = CashierSessionIdUtil.sessionIdMap;
            String sessionId = params.optString("cashierSessionId");
            if (!TextUtils.isEmpty(sessionId)) {
                CashierSessionIdUtil.setCashierSessionId(sessionId);
                // The callback is sent only after the id has been stored, so the page sees success
                // only once the new id is set.
                jsCallback();
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onExecFailed(String action, Object msg) {
        jsCallbackError(502, "异常流程");
    }

    @Override
    public final String getMethodName() {
        // Returns the same string as getBridgeName, so both lookups resolve this handler under one
        // name.
        return "pay.syncCashierSessionInfo";
    }

    @Override
    public final String getSignature() {
        return "pRSyHr5dS5o/9QevDyMxSoew/bXDsh7YrmJPo69EbKq9UZ7Jr7SjvTVaZFExkEG/JcIadNNO0JUVtZlDomtLDA==";
    }

    @Override
    public final Class<?> getHandlerClass() {
        return this.getClass();
    }
}
