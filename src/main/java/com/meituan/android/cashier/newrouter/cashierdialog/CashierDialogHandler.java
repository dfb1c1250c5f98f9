/*
 * Turns the automatic-payment guide dialog's button clicks into results for a
 * CashierDialogResultHandler. A cancel click reports cancel. An open click decodes a Base64 JSON
 * payload into request params, picks the launch URL and reports success with a Result; it falls
 * back to cancel when the payload is empty or processing throws. All reports go through
 * getResultHandler, and the request callbacks have empty bodies.
 */
package com.meituan.android.cashier.newrouter.cashierdialog;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.cashier.dialog.AutomaticPayGuideDialog;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.newrouter.CashierBusinessHandler;
import com.meituan.android.cashier.newrouter.NewCashierParams;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.Base64;
import com.meituan.android.paybase.utils.CatchException;
import com.meituan.android.paybase.utils.JsonString;
import com.meituan.android.paycommon.lib.utils.OuterBusinessParamUtils;
import com.meituan.android.payrouter.utils.ProxyUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

/**
 * 弹层处理器, 目前仅处理自动签约弹层
 */
public class CashierDialogHandler extends CashierBusinessHandler
        implements IRequestCallback, AutomaticPayGuideDialog.OnClickGuideButtonListener {
    /**
     * Receiver of dialog outcomes; this class always reaches it through getResultHandler rather
     * than directly.
     */
    public final CashierDialogResultHandler resultHandler;
    public Cashier cashier;

    public CashierDialogHandler(FragmentActivity activity, NewCashierParams cashierParams,
                                CashierDialogResultHandler handler) {
        super(activity, cashierParams);
        resultHandler = handler;
    }

    /**
     * The request callbacks below do nothing in this handler.
     */
    @Override
    public final void onRequestStart(final int requestCode) {
    }

    @Override
    public final void onRequestSucc(final int requestCode, final Object response) {
    }

    @Override
    public final void onRequestException(final int requestCode, final Exception exception) {
    }

    @Override
    public final void onRequestFinal(final int requestCode) {
    }

    @Override
    public final void onClickGuideCancel(Cashier cashier) {
        getResultHandler().onCashierDialogCancel();
    }

    @Override
    public final void onClickGuideOpen(final String json) {
        // An empty payload is handled the same way as a cancel click.
        if (TextUtils.isEmpty(json)) {
            getResultHandler().onCashierDialogCancel();
            return;
        }
        CatchException.ValueAndExceptionCatcher catcher = CatchException.catchThrowable(new CatchException.ThrowableRunnable() {
            @Override
            public void run() throws IOException {
                // The payload is Base64 text of a JSON object with string values. launch_url picks
                // the target, and "/cashier/gohellopay" is used when it is missing or empty. The
                // whole params map, including launch_url itself, is what the Result carries.
                String decoded = new String(Base64.decode(json));
                HashMap<String, String> requestParams = new JsonString(decoded).toStringMap();
                String url = requestParams.get("launch_url");
                if (TextUtils.isEmpty(url)) {
                    url = "/cashier/gohellopay";
                }
                FragmentActivity activity = getActivity();
                // When the host activity implements the outer-business interface, its params are
                // added to the request map before the result is delivered.
                if (activity instanceof OuterBusinessParamUtils.OuterBusinessParamInterface) {
                    OuterBusinessParamUtils.appendToRequestParams(
                            (OuterBusinessParamUtils.OuterBusinessParamInterface) activity, requestParams);
                }
                getResultHandler().onCashierDialogSuccess(new Result(url, requestParams));
            }
        });
        // Any throwable captured from the runnable ends in a cancel report, and logException is
        // then called on the catcher with a fixed tag.
        CatchException.ExceptionHandler exceptionHandler = new CatchException.ExceptionHandler() {
            @Override
            public void handleException(final Throwable throwable) {
                getResultHandler().onCashierDialogCancel();
            }
        };
        Throwable throwable = catcher.throwable;
        if (throwable != null) {
            exceptionHandler.handleException(throwable);
        }
        catcher.logException("CashierDialogHandler_onClickGuideOpen");
    }

    /**
     * Returns what ProxyUtils.proxyOrTarget yields for resultHandler as a
     * CashierDialogResultHandler; every outcome in this class is delivered through it.
     */
    public final CashierDialogResultHandler getResultHandler() {
        return ProxyUtils.proxyOrTarget(CashierDialogResultHandler.class, resultHandler);
    }


    @Keep
    public static class Result implements Serializable {
        private String url;
        private HashMap<String, String> requestParams;

        public Result(final String url, final HashMap<String, String> requestParams) {
            this.url = url;
            this.requestParams = requestParams;
        }

        public HashMap<String, String> getRequestParams() {
            return requestParams;
        }

        public String getUrl() {
            return url;
        }

        public void setRequestParams(final HashMap<String, String> requestParams) {
            this.requestParams = requestParams;
        }

        public void setUrl(final String url) {
            this.url = url;
        }
    }
}
