// Stands in for the standard cashier's card-pay feature guide dialog: shown once from the pop window the pay server sent.
package com.meituan.android.cashier.dialogfragment;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meituan.android.cashier.model.bean.CashierPopWindowBean;
import com.meituan.android.cashier.model.bean.PopDetailInfo;

public class CardPayFunctionGuideDialogFragment extends DialogFragment {
    public static CardPayFunctionGuideDialogFragment newInstance(CashierPopWindowBean bean) {
        CardPayFunctionGuideDialogFragment fragment = new CardPayFunctionGuideDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("popWindowBean", bean);
        fragment.setArguments(arguments);
        return fragment;
    }

    /** Shown only with details to show. */
    public boolean canShow(PopDetailInfo info) {
        return info != null;
    }

    public void showDialog(FragmentManager fragmentManager) {
        if (fragmentManager != null && !fragmentManager.isStateSaved()) {
            show(fragmentManager, "CardPayFunctionGuideDialogFragment");
        }
    }
}
