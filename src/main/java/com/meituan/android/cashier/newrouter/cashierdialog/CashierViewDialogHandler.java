/*
 * Shows a half-screen guide popup inside the cashier revision fragment and reports the popup
 * action to the server. showPopup picks a dialog fragment by the popup detail's style and shows it
 * through the fragment's child FragmentManager. It then sends a saveActionInfo request built from
 * the trade number, popup type and scene, plus outer and transmission params. That request uses
 * this object as its callback, whose methods are empty, so the response is not acted on here.
 */
package com.meituan.android.cashier.newrouter.cashierdialog;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meituan.android.cashier.dialogfragment.CardPayFunctionGuideDialogFragment;
import com.meituan.android.cashier.dialogfragment.CommonGuideFragment;
import com.meituan.android.cashier.dialogfragment.PromotionSignedGuideFragment;
import com.meituan.android.cashier.fragment.MTCashierRevisionFragment;
import com.meituan.android.cashier.model.bean.CashierPopWindowBean;
import com.meituan.android.cashier.model.bean.PopDetailInfo;
import com.meituan.android.cashier.newrouter.CashierBusinessHandler;
import com.meituan.android.cashier.newrouter.NewCashierParams;
import com.meituan.android.cashier.retrofit.CashierRequestService;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.ActivityStatusChecker;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.JsonString;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.OuterBusinessParamUtils;

import java.util.HashMap;

/**
 * 快捷支付弹层处理器
 */
public class CashierViewDialogHandler extends CashierBusinessHandler implements IRequestCallback {
    public CashierViewDialogHandler(FragmentActivity activity, NewCashierParams cashierParams) {
        super(activity, cashierParams);
    }

    @Override
    public final void onRequestStart(int requestCode) {
    }

    @Override
    public final void onRequestSucc(int requestCode, Object response) {
    }

    @Override
    public final void onRequestException(int requestCode, Exception exception) {
    }

    @Override
    public final void onRequestFinal(int requestCode) {
    }

    /**
     * 快捷支付弹层,半弹窗的弹层
     */
    public final boolean showPopup(CashierPopWindowBean dialog, Fragment revisionFragment) {
        // Nothing is shown or reported unless the activity is valid and both the fragment and the
        // popup detail exist; otherwise false is returned.
        boolean isAlive = ActivityStatusChecker.isValid(getActivity());
        boolean showPop = false;
        if (isAlive && revisionFragment != null && (dialog != null && dialog.getPopDetailInfo() != null)) {
            // Only MTCashierRevisionFragment hosts are handled; any other fragment returns false
            // before any reporting.
            if(!(revisionFragment instanceof MTCashierRevisionFragment)) {
                return false;
            }
            FragmentManager fm = revisionFragment.getChildFragmentManager();
            PopDetailInfo info = dialog.getPopDetailInfo();
            // Copies the popup scene onto the detail before a fragment is created from the bean.
            info.popupScene = dialog.getPopupScene();
            // Style choice: "function_style" needs PopDetailInfo.isValid, "function_signed_style"
            // defers to PromotionSignedGuideFragment.canShow, and "common_style" needs
            // CommonGuideFragment.canShow. Any other style, or a failed check, shows nothing and
            // leaves showPop false.
            if (TextUtils.equals("function_style", info.getStyle()) && PopDetailInfo.isValid(info)) {
                CardPayFunctionGuideDialogFragment fragment = CardPayFunctionGuideDialogFragment.newInstance(dialog);
                fragment.showDialog(fm);
                showPop = true;
            } else if (TextUtils.equals("function_signed_style", info.getStyle())) {
                showPop = showPromotionSignedGuideFragment(dialog, info, fm);
            } else if (TextUtils.equals("common_style", info.getStyle()) && CommonGuideFragment.canShow(info)) {
                CommonGuideFragment guideFragment = CommonGuideFragment.newInstance(dialog);
                guideFragment.showDialog(fm);
                showPop = true;
            }
            // The action is reported whenever the activity is still valid, even if no popup was
            // shown. For example, a "common_style" detail rejected by canShow still sends the
            // request while showPopup returns false.
            FragmentActivity activity = getActivity();
            if (ActivityStatusChecker.isValid(activity) && dialog.getPopDetailInfo() != null) {
                HashMap params = new HashMap();
                params.put("cashierType", "standard-cashier");
                params.put("action", "popup");
                params.put("tradeno", this.params.getTradeNo());
                params.put("nb_platform", "android");
                params.put("halfScreenType", dialog.getHalfScreenType());
                // userActionInfo is nested as a JSON string holding popupType and popupScene.
                JsonString userActionInfo = new JsonString();
                userActionInfo.put("popupType", dialog.getPopDetailInfo().getPopupType());
                userActionInfo.put("popupScene", dialog.getPopupScene());
                params.put("userActionInfo", userActionInfo.toJson());
                if (activity instanceof OuterBusinessParamUtils.OuterBusinessParamInterface) {
                    OuterBusinessParamUtils.appendToActionInfo(
                            (OuterBusinessParamUtils.OuterBusinessParamInterface) activity, params);
                }
                // Extend-transmission params are added last, so they replace any earlier entry
                // with the same key.
                HashMap<String, String> extraTransmission = this.params.getExtendTransmissionParams();
                if (!CollectionUtils.isEmpty(extraTransmission)) {
                    params.putAll(extraTransmission);
                }
                // Request code 10001 is what this call reports to the empty callbacks.
                CashierRequestService service = PayRetrofit.getInstance().create(CashierRequestService.class, this, 10001);
                service.saveActionInfo(params);
            }
        }
        return showPop;
    }

    /**
     * Shows the promotion-signed fragment only if it accepts the detail, and returns whether it
     * was shown.
     */
    private boolean showPromotionSignedGuideFragment(CashierPopWindowBean dialog, PopDetailInfo info, FragmentManager fm) {
        PromotionSignedGuideFragment fragment = PromotionSignedGuideFragment.newInstance(dialog);
        if (fragment.canShow(info)) {
            fragment.showDialog(fm);
            return true;
        } else {
            return false;
        }
    }
}
