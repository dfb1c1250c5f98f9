/*
 * Routes an agreement checkbox's state change to one of two handlers, chosen by the int mode fixed
 * at construction. Mode 0 only sends a privacy-checkbox metric tagged with the page cid. Any other
 * mode treats the held fragment as an OuterMobileOperatorFragment: it persists the new state,
 * reports the funnel event with the operator name, and then hands the change back to that
 * fragment.
 */
package com.meituan.passport.onekeylogin.dialog;

import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.onekeylogin.outer.OuterMobileOperatorFragment;
import com.meituan.passport.utils.LoginFunnelManager;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Fragment fragment;
    public final String cid;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // mode 0: agreement checkbox of the operator login dialog, otherwise of the outer operator fragment
        switch (mode) {
            case 0:
                String cid = this.cid;
                MetricsUtil.reportPrivacyCheckboxLinkBtn(cid, "弹窗", isChecked ? "勾选协议" : "取消勾选协议", false);
                break;
            default:
                // Any mode other than 0 requires the fragment passed to the constructor to be an
                // OuterMobileOperatorFragment; otherwise this cast throws ClassCastException.
                OuterMobileOperatorFragment outerMobileOperatorFragment = (OuterMobileOperatorFragment) this.fragment;
                String checkedCid = this.cid;
                // The state is stored before the fragment is notified, so the saved value is
                // already updated when onAgreementCheckedChanged runs.
                outerMobileOperatorFragment.storageCenter.setBoolean("passport_operator_checkbox", isChecked);
                LoginFunnelManager.getInstance().reportAgreementCheck(outerMobileOperatorFragment.getActivity(), isChecked ? "勾选" : "取消",
                        outerMobileOperatorFragment.operatorLoginUtil.getOperatorName(outerMobileOperatorFragment.operatorType));
                outerMobileOperatorFragment.onAgreementCheckedChanged(checkedCid, isChecked);
                break;
        }

    }

    public CheckedChangeListener(Fragment fragment, String cid, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.cid = cid;
    }

}
