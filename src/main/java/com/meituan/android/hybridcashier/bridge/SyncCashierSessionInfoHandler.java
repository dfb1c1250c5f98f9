/*
 * Handles the Neo bridge action pay_syncCashierSessionInfo synchronously and returns its answer as
 * a string. The param string is parsed as JSON. A non-empty "cashierSessionId" is stored through
 * CashierSessionIdUtil, and the reply is {"code":0}. A null bridge object or an empty param
 * returns null, and so does a JSON failure, after its message is logged under the action name.
 */
package com.meituan.android.hybridcashier.bridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.neohybrid.neo.bridge.NeoBridgeInterface;
import com.meituan.android.neohybrid.neo.bridge.handler.NeoBridgeCustomizeHandler;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.utils.CashierSessionIdUtil;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class SyncCashierSessionInfoHandler extends NeoBridgeCustomizeHandler {

    @NonNull
    @Override
    public final String getAction() {
        return "pay_syncCashierSessionInfo";
    }

    @Nullable
    @Override
    public final String execJSResult(NeoBridgeInterface bridgeObj, String param) {
        if (bridgeObj == null || TextUtils.isEmpty(param)) {
            return null;
        }

        try {
            JSONObject paramJson = new JSONObject(param);
            LinkedHashMap<String, String> sessionIdMap = CashierSessionIdUtil.sessionIdMap;
            String cashierSessionId = paramJson.optString("cashierSessionId");
            // An absent or empty id is ignored, yet the reply below is still code 0, so the caller
            // cannot tell a stored id from a skipped one.
            if (!TextUtils.isEmpty(cashierSessionId)) {
                CashierSessionIdUtil.setCashierSessionId(cashierSessionId);
            }
            JSONObject resultJson = new JSONObject();
            resultJson.put("code", 0);
            return resultJson.toString();
        } catch (Exception e) {
            // Either an invalid param string or a put failure lands here, and the caller gets null
            // rather than an error code.
            CatUtils.logError("pay_syncCashierSessionInfo", e.getMessage());
            return null;
        }
    }
}
