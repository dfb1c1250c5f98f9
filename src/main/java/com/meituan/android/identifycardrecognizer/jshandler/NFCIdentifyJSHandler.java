/*
 * Bridges a web page's `pay.nfcIdentify` calls to the device's NFC reader and an eID chip-reading
 * SDK. `exec` loads the native library, stores the request JSON and host activity, then hands off
 * to `dispatchAction`. `dispatchAction` switches on the `action` string to report NFC state, open
 * NFC settings, start a card read or cancel it. Read results come back later through
 * `OnGetIdentifyResultListener`. Every success reply passes through the overridden `jsCallback`,
 * which logs it. `onDestroy` uses the remembered action to decide whether reader resources must be
 * released.
 */
package com.meituan.android.identifycardrecognizer.jshandler;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.text.TextUtils;

import com.veltefen.idocr.sdk.EidLinkSE;
import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;
import com.meituan.android.identifycardrecognizer.EidLinkSE.EidLinkSEManager;
import com.meituan.android.identifycardrecognizer.utils.NFCIdentifyUtils;
import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.webview.jshandler.PayBaseJSHandler;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * NFC 读取芯片信息类
 */
public class NFCIdentifyJSHandler extends PayBaseJSHandler implements FinanceJsHandler {

    /**
     * Request payload for the current call, replaced on each `exec`; `jsCallback` logs it next to
     * every result, or "empty" when unset.
     */
    public JSONObject mArgsJson;

    /**
     * Set only after the null checks in `exec` pass; the NFC adapter, settings intent and reader
     * mode all use it.
     */
    public Activity mHostActivity;

    /**
     * 当前请求的业务类型
     */
    public String mBizAction = "";

    @Override
    public final void exec() {
        super.exec();
        try {
            // Load is attempted before any action runs; `isNFCAvailable` later reads
            // `NFCIdentifyUtils.soLoaded`, so a failed load reports state 0.
            NFCIdentifyUtils.loadEidjniSo();
            mArgsJson = jsBean().argsJson;
            if (jsBean() == null || mArgsJson == null || jsHost() == null || jsHost().getActivity() == null) {
                jsCallbackError(10000, " activity为空或者传入json数据为空");
                return;
            }
            mHostActivity = jsHost().getActivity();
            dispatchAction(mArgsJson);
        } catch (Exception e) {
            // Catches failures from the library load or from reading the bridge bean;
            // `dispatchAction` handles its own exceptions.
            jsCallbackError(10000, "传入json数据解析异常");
        }
    }

    /**
     * 处理业务请求
     *
     * @param requestAction mArgsJson字符串数据
     */
    public final void dispatchAction(JSONObject requestAction) {
        try {
            // A missing `action` gives an empty string, which matches no case and ends in the
            // 10000 "illegal action" error.
            String action = requestAction.optString("action");
            JSONObject data = requestAction.optJSONObject("data");
            JSONObject rspJson = new JSONObject();
            // Remembered for `onDestroy`, which releases reader resources only after a read or
            // cancel action.
            mBizAction = action;
            switch (action) {
                case "isNFCAvailable": {//是否具备NFC功能
                    // 0: 不支持, 1: 支持但未开启, 2: 已开启
                    int nfcState = 0;
                    try {
                        // With hardware present but NFC switched off, the result is 1. If the
                        // native library failed to load, the result is 0 regardless of hardware.
                        if (NFCIdentifyUtils.soLoaded && mHostActivity != null
                                && !mHostActivity.isDestroyed() && !mHostActivity.isFinishing()) {
                            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(mHostActivity);
                            if (nfcAdapter != null) {
                                nfcState = nfcAdapter.isEnabled() ? 2 : 1;
                            }
                        }
                    } catch (Exception e) {
                        LoganUtils.logError("NFCIdentifyUtils_isNFCAvailable", e.getMessage(), null);
                    }
                    rspJson.put("isNFCAvailable", nfcState);
                    jsCallback(rspJson);
                    break;
                }
                case "jumpToNFCSetting": {//进入nfc功能设置页面
                    boolean jumped = false;
                    try {
                        // If no activity can handle the system NFC settings action, the exception
                        // is logged and the page gets error 10003 instead of success.
                        mHostActivity.startActivity(new Intent("android.settings.NFC_SETTINGS"));
                        jumped = true;
                    } catch (Exception e) {
                        LoganUtils.logError("NFCIdentifyUtils_jumpToNFCSetting", e.getMessage(), null);
                    }
                    if (jumped) {
                        rspJson.put("jumpToNFCSetting", 1);
                        jsCallback(rspJson);
                    } else {
                        jsCallbackError(10003, "NFC 跳转设置页异常");
                    }
                    break;
                }
                case "startNFCIdentityRead"://识别身份证
                case "startNFCTravelRead"://识别港澳通行证
                    // Both document types share one path; `action` tells the utility which kind to
                    // read. No reply is sent here, because the listener answers when the read
                    // finishes.
                    NFCIdentifyUtils.startRead(mHostActivity, new OnGetIdentifyResultListener(), data, action);
                    break;
                case "cancelNFCRead"://取消读取
                    // Replies 1 only when reader mode was actually turned off; otherwise error
                    // 10001.
                    if (NFCIdentifyUtils.disableReaderMode(mHostActivity)) {
                        rspJson.put("cancelNFCRead", 1);
                        jsCallback(rspJson);
                    } else {
                        jsCallbackError(10001, "NFC 识读取消异常");
                    }
                    break;
                default:
                    jsCallbackError(10000, "action 参数不合法");
                    break;
            }
        } catch (Exception e) {
            // Covers JSON `put` failures and calls on a null activity.
            jsCallbackError(10000, "json数据异常");
        }
    }

    /**
     * Eid 读取身份证信息结果返回
     */
    public class OnGetIdentifyResultListener extends OnGetResultListener {

        /**
         * Only the SDK request id reaches the page as `channelReqId`; no card fields are returned
         * here.
         */
        @Override
        public final void onSuccess(VeltefenResult veltefenResult) {
            try {
                JSONObject rspJson = new JSONObject();
                if (veltefenResult != null) {
                    rspJson.put("channelReqId", veltefenResult.reqId);
                    jsCallback(rspJson);
                } else {
                    jsCallbackError(10000, "Eid读取结果为空");
                }
            } catch (Exception e) {
                jsCallbackError(10000, "result解析失败");
            }
        }

        @Override
        public final void onFailed(int code, String errCode, String message) {
            jsCallbackError(code, errCode + "," + message);
        }
    }

    /**
     * Logs the request and response under the handler name before forwarding, so every success
     * reply is traced.
     */
    @Override
    public final void jsCallback(JSONObject data) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("jsData", mArgsJson == null ? "empty" : mArgsJson.toString());
        hashMap.put("resultData", data == null ? "empty" : data.toString());
        LoganUtils.logWithParams(getHandlerName(), hashMap, LoganUtils.bridgeTags);
        super.jsCallback(data);
    }

    /**
     * Releases the SDK and clears the manager singleton so the next read starts from a fresh
     * instance. Reader mode is also switched off so the destroyed page stops receiving tag events.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (TextUtils.equals(mBizAction, "startNFCIdentityRead") ||
                TextUtils.equals(mBizAction, "startNFCTravelRead") ||
                TextUtils.equals(mBizAction, "cancelNFCRead")) {
            EidLinkSE velteFenSE = EidLinkSEManager.getInstance(mHostActivity).mVelteFenSE;
            if (velteFenSE != null) {
                velteFenSE.release();
            }
            EidLinkSEManager.sInstance = null;
            NFCIdentifyUtils.disableReaderMode(mHostActivity);
        }
    }

    @Override
    public final Class<?> getHandlerClass() {
        return getClass();
    }

    @Override
    public final String getSignature() {
        return "WC0mYTk4oxJyuORJhY0AMD6j4TOoGv2YA24bAbVg5EzajGZzGhUx6182imHq9AVBniDBzhepB0ExLW8gNnOalw==";
    }

    @Override
    public final String getMethodName() {
        // Bridge method name the page calls; `getHandlerName` reuses it, so logs carry the same
        // tag.
        return "pay.nfcIdentify";
    }

    @Override
    public final String getHandlerName() {
        return getMethodName();
    }
}
