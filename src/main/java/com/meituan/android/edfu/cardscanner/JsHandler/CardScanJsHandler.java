/*
 * Handles the JS call that starts a card scan from a web page. It picks an adapter for the call's
 * argument format, turns the arguments into a RecognizeConfig, validates it and opens the scanning
 * page through a cardscanner-scheme intent. Results and errors come back through resultCallback,
 * which is registered on CardScannerManager before the page starts; it converts them with the same
 * adapter and answers the JS side once. Parameter errors found by the older adapter reach the JS
 * side through onJsError instead.
 */
package com.meituan.android.edfu.cardscanner.JsHandler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.edfu.cardscanner.CardScannerManager;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.constants.CardScannerError;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.tools.CardStatisticsUtil;
import com.meituan.android.edfu.utils.LogUtils;

import org.json.JSONObject;

/**
 * 扫描js组件
 */
public class CardScanJsHandler extends BaseJsHandler implements IJsErrorCallback {

    /**
     * Chosen in exec and later used by resultCallback, so results are built in the same format the
     * arguments were read in.
     */
    public IJsAdapter adapter;

    /**
     * Clears the manager's callback after answering, so a later notification from the scan page no
     * longer reaches this handler.
     */
    public final CardScannerManager.ICardResultCallback resultCallback = new CardScannerManager.ICardResultCallback() {
        @Override
        public final void onProcessResult(int requestCode, RecognizeResult result) {
            JSONObject jsonObject = adapter.buildResult(requestCode, "", result);
            jsCallback(jsonObject);
            CardScannerManager.getInstance().callback = null;
        }

        @Override
        public final void onError(int requestCode, String errorCode) {
            jsCallbackError(requestCode, errorCode);
            CardScannerManager.getInstance().callback = null;
        }
    };

    @Override
    public final void exec() {
        // The check looks for the text appID anywhere in the raw argument string; calls without it
        // go to the older adapter, which passes its own parameter errors back through this
        // handler.
        if (jsBean().args.contains("appID")) {
            adapter = new DefaultJsAdapter();
        } else {
            adapter = new DeprecatedJsAdapter(CardScanJsHandler.this);
        }

        if (jsHost().getActivity() != null) {
            CardScannerManager.getInstance().callback = resultCallback;
            RecognizeConfig config = adapter.resolveParams(jsBean());

            // Only the older adapter returns null, after it has already reported code 4 through
            // onJsError, so nothing more is sent here.
            if (null == config) {
                return;
            }
            CardScannerManager manager = CardScannerManager.getInstance();
            Activity activity = jsHost().getActivity();

            // 校验传入的配置
            boolean valid;
            // Worked cases: cropHeight 2 with cropWidth 1 passes; cropHeight 3 fails as a mode
            // error; cropHeight 1 with cropWidth -1 fails as a capacity error. Every failure is
            // reported below as 1001.
            if (config.detectMode < 0) {
                LogUtils.error("CardScannerManager", "input card with wrong type");
                valid = false;
            } else if (config.businessId.isEmpty()) {
                LogUtils.error("CardScannerManager", "input business id empty");
                valid = false;
            } else {
                int cropHeight = config.cropHeight;
                if (cropHeight <= 2 && cropHeight >= 0) {
                    if (config.cropWidth >= 0 && cropHeight <= 3) {
                        valid = true;
                    } else {
                        LogUtils.error("CardScannerManager", "input card capacity error");
                        valid = false;
                    }
                } else {
                    LogUtils.error("CardScannerManager", "input card mode error");
                    valid = false;
                }
            }

            if (!valid) {
                manager.notifyError(1001, CardScannerError.getMessage(1001));
            } else if (activity == null) {
                manager.notifyError(1000, CardScannerError.getMessage(1000));
            } else {
                // The page reads this stored copy, not the local config.
                manager.config = (RecognizeConfig) config.clone();
                activity.getApplicationContext();
                // The statistics helper keeps the application context rather than the activity,
                // along with the app id from the stored config.
                CardStatisticsUtil.getInstance().context = activity.getApplicationContext();
                CardStatisticsUtil.getInstance().appId = manager.config.appId;
                try {
                    // 通过scheme跳转到扫描页面
                    Uri.Builder builder = new Uri.Builder();
                    builder.scheme("cardscanner");
                    builder.authority("www.cardscanner.example");
                    builder.appendEncodedPath("commonscanner");
                    // The card type and business id travel as query parameters; the package is set
                    // so the intent resolves only to a page inside this same app.
                    builder.appendQueryParameter("key_card_type", String.valueOf(config.detectMode));
                    builder.appendQueryParameter("key_business_id", config.businessId);
                    Intent intent = new Intent();
                    intent.setData(builder.build());
                    intent.setPackage(activity.getPackageName());
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // A failure to start the page, for example when no activity in the package
                    // handles the scheme, is reported as 1002.
                    manager.notifyError(1002, CardScannerError.getMessage(1002));
                }
            }
        } else {
            // Without a host activity the error goes straight to the JS side, not through the
            // manager callback.
            jsCallbackError(1000, CardScannerError.getMessage(1000));
        }
    }


    @Override
    public final String getSignature() {
        // Returns a fixed string as this handler's signature.
        return "fQdvfG9rhcwTbEvYdmIiIL7vnutK2Y4fZ6X4uEYukGMk88RZ9Nt6/zKS1Nhs9zo6ojtDvgw6LhWWJz7lIzGBTg==";
    }


    @Override
    public final void onJsError(int code, String errorMessage) {
        jsCallbackError(code, errorMessage);
    }
}
