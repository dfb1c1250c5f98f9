// Stands in for the cashier's pay-later signing guide (cashier.dialogfragment.PayLaterGuideDialogFragment):
// signing goes through the pay server, so the guide only holds its arguments and can be shown and dismissed.
package com.meituan.android.cashier.dialogfragment;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.PayLaterPopDetailInfoBean;
import com.meituan.android.cashier.newrouter.mtpaydialog.MTPayDialogResultHandler;

public class PayLaterGuideDialogFragment extends DialogFragment {
    public static final String TAG = "PayLaterGuideDialogFragment";
    public MTPayDialogResultHandler resultHandler;

    public static PayLaterGuideDialogFragment newInstance(String guidePlanInfos, String tradeNo, String payToken,
                                                          PayLaterPopDetailInfoBean detailInfo, Cashier cashier, String downgradeInfo) {
        PayLaterGuideDialogFragment fragment = new PayLaterGuideDialogFragment();
        Bundle args = new Bundle();
        args.putString("guide_plan_infos", guidePlanInfos);
        args.putString("trade_no", tradeNo);
        args.putString("pay_token", payToken);
        args.putSerializable("pay_later_info", detailInfo);
        args.putSerializable("cashier", cashier);
        args.putString("downgrade_info", downgradeInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public void show(FragmentManager fragmentManager) {
        if (fragmentManager != null && !fragmentManager.isStateSaved()) {
            show(fragmentManager, TAG);
        }
    }
}
