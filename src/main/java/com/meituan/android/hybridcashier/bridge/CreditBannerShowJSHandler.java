/*
 * Shows a native credit banner when JavaScript calls pay.bannerShow. The handler checks the call
 * arguments and the host activity, then parses the "data" string into a CreditBannerInfo with
 * Gson. It builds a HybridCashierCreditBanner on that activity, shows it and sends a success
 * callback. A failed check or a parse that yields nothing is answered with error 502.
 */
package com.meituan.android.hybridcashier.bridge;

import android.app.Activity;

import com.meituan.android.hybridcashier.view.HybridCashierCreditBanner;
import com.meituan.android.hybridcashier.view.bean.CreditBannerInfo;
import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.utils.CatchException;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.webview.jshandler.PayBaseJSHandler;

import org.json.JSONObject;

public class CreditBannerShowJSHandler extends PayBaseJSHandler implements FinanceJsHandler {
    @Override
    public final String getMethodName() {
        return "pay.bannerShow";
    }

    @Override
    public final void exec() {
        super.exec();

        JSONObject argsJson = jsBean().argsJson;
        Activity activity = jsHost().getActivity();
        // A missing argument object, an absent "data" key, or an activity that is finishing or
        // destroyed each stops here, because the banner needs a live activity to attach to.
        if (argsJson == null
                || !argsJson.has("data")
                || activity == null
                || activity.isFinishing()
                || activity.isDestroyed()) {
            jsCallbackError(502, "异常流程");
            return;
        }

        String data = argsJson.optString("data");
        // The Gson call runs inside CatchException.runSafely and its value is read from result, so
        // any null outcome falls into the same 502 branch below; Gson itself returns null for an
        // empty string.
        CreditBannerInfo creditBannerInfo = (CreditBannerInfo) CatchException.runSafely(
                () -> GsonProvider.getGson().fromJson(data, CreditBannerInfo.class)).result;

        if (creditBannerInfo == null) {
            jsCallbackError(502, "异常流程");
            return;
        }

        HybridCashierCreditBanner hybridCashierCreditBanner =
                new HybridCashierCreditBanner(activity, creditBannerInfo);
        hybridCashierCreditBanner.show();
        // The success callback carries no payload and goes out only after show() has returned.
        jsCallback();
    }

    @Override
    public final String getSignature() {
        return "mH8MdTrw/VLbgl/4daSQCKwestVxiPQzeKP2vZ49NOM2cmfWJM5zN490alIfXPPfR9DRvfiGZRdHPt7DeSpKZA==";
    }

    @Override
    public final Class<?> getHandlerClass() {
        return this.getClass();
    }
}
