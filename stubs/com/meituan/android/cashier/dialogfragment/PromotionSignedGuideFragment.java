// Stands in for the standard cashier's signed-promotion guide dialog: shown once from the pop window the pay server sent.
package com.meituan.android.cashier.dialogfragment;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meituan.android.cashier.model.bean.CashierPopWindowBean;
import com.meituan.android.cashier.model.bean.PopDetailInfo;

public class PromotionSignedGuideFragment extends DialogFragment {
    public static PromotionSignedGuideFragment newInstance(CashierPopWindowBean bean) {
        PromotionSignedGuideFragment fragment = new PromotionSignedGuideFragment();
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
            show(fragmentManager, "PromotionSignedGuideFragment");
        }
    }
}
