/*
 * Decides, when the user tries to leave the cashier, whether to show a retention dialog, and shows
 * at most one per handler. RetainWindowHandler is built with this object as its listener and calls
 * back showOldRetainWindow or showNewRetainWindow. Both go through handleRetainWindow, which
 * checks the activity and the window, then either shows the dialog or reports a leave through the
 * result handler. The dialogShown flag is set once a dialog appears and is never cleared here,
 * while the dialog field holds the open dialog until dismissDialog releases it.
 */
package com.meituan.android.cashier.newrouter.detainment;

import android.app.Dialog;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.common.CashierStaticsUtils;
import com.meituan.android.cashier.model.bean.RetainWindow;
import com.meituan.android.cashier.newrouter.CashierBusinessHandler;
import com.meituan.android.cashier.newrouter.NewCashierParams;
import com.meituan.android.cashier.utils.RetainWindowHandler;
import com.meituan.android.pay.desk.pack.WalletPayManager;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.utils.ActivityStatusChecker;
import com.meituan.android.paybase.utils.MapUtils;
import com.meituan.android.paybase.utils.StatisticsUtils;
import com.meituan.android.paycommon.lib.abtest.CommonABTestManager;

import java.util.HashMap;

public class DetainmentDialogHandler extends CashierBusinessHandler implements RetainWindowHandler.RetainWindowShowListener {

    public final RetainWindowHandler retainWindowHandler;
    /**
     * Set after the first dialog is shown; from then on showDetainmentDialog returns false without
     * showing anything.
     */
    public boolean dialogShown = false;
    public final DetainmentDialogResultHandler resultHandler;
    public BasePayDialog dialog;
    /**
     * Read by showOldRetainWindow; nothing in this class assigns it, so the owner must set it
     * before that callback fires.
     */
    public RetainWindow retainWindow;

    public DetainmentDialogHandler(FragmentActivity activity, NewCashierParams params, DetainmentDialogResultHandler resultHandler) {
        super(activity, params);
        this.resultHandler = resultHandler;
        retainWindowHandler = new RetainWindowHandler(this);
    }

    public final void dismissDialog() {
        // Clearing the field after dismissing makes repeated calls do nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Returns true only when a new dialog was created and shown.
     */
    public final boolean showDetainmentDialog(final RetainWindow window) {
        if (dialogShown) {
            return false;
        }
        PayDialog.Builder builder = new PayDialog.Builder(getActivity())
                .setTitle(window.getTitle())
                .setContent(window.getContent())
                .setPositiveButton(window.getPositiveButtonText(), new BasePayDialog.OnClickDialogButton() {
                    @Override
                    public void onClickButton(Dialog v) {
                        // The positive button means leaving the cashier: the result handler is
                        // told first, then the dialog is closed.
                        resultHandler.onDetainmentDialogCanceled();
                        dismissDialog();
                    }
                })
                .setNegativeButton(window.getNegativeButtonText(), new BasePayDialog.OnClickDialogButton() {
                    @Override
                    public void onClickButton(Dialog v) {
                        // The negative button starts wallet pay with a fixed source tag and does
                        // not dismiss the dialog itself.
                        WalletPayManager.getInstance().startWalletPay(getActivity(), "cashier_retain");
                    }
                }).setNegativeButtonTextColor(ContextCompat.getColor(getActivity(), R.color.cashier__color));

        // Only these window kinds get a close button, and its handler only logs the click tagged
        // with the window type.
        if (window.isThirdPayRetainWindow() || window.isGeneralRetainWindow() || window.isCombinePayRetainWindow()) {
            builder.setCloseButtonVisible(true);
            builder.setCloseButton(new BasePayDialog.OnClickDialogButton() {
                @Override
                public void onClickButton(Dialog v) {
                    MapUtils.MapBuilder<Object> mapBuilder = new MapUtils.MapBuilder<>();
                    mapBuilder.add("type", window.getType());
                    HashMap<String, Object> valueMap = mapBuilder.map;
                    CashierStaticsUtils.logCustomEvent("b_pay_9uefqi3m_mc", valueMap, params.getCashierUniqueId());
                    CashierStaticsUtils.logModelEvent("c_PJmoK", "b_pay_b92ieqdb_mc",
                            "离开收银台挽留弹窗-关闭", valueMap, StatisticsUtils.EventType.CLICK, params.getCashierUniqueId());
                }
            });
        }

        dialog = (BasePayDialog) builder.create();
        dialog.show();
        dialogShown = true;
        return true;
    }

    public final boolean handleRetainWindow(RetainWindow retainWindow) {
        FragmentActivity activity = getActivity();
        if (!ActivityStatusChecker.isValid(activity)) {
            return false;
        }
        if (!RetainWindow.isValid(retainWindow)) {
            return false;
        }
        // An MT pay window is shown only for A/B group "b"; in any other group the leave is
        // reported at once and true is returned, because the request was handled without a dialog.
        if (retainWindow.isMTPayRetainWindow()) {
            if (TextUtils.equals(CommonABTestManager.abTestGroup, "b")) {
                return showDetainmentDialog(retainWindow);
            }
            resultHandler.onDetainmentDialogCanceled();
            return true;
        }

        if (retainWindow.isThirdPayRetainWindow() || retainWindow.isCombinePayRetainWindow()
                || retainWindow.isGeneralRetainWindow()) {
            return showDetainmentDialog(retainWindow);
        }

        // Any other window kind is left to the caller by returning false.
        return false;
    }

    @Override
    public final void showOldRetainWindow() {
        handleRetainWindow(retainWindow);
    }

    @Override
    public final void showNewRetainWindow(RetainWindow newRetainWindow) {
        handleRetainWindow(newRetainWindow);
    }

}
