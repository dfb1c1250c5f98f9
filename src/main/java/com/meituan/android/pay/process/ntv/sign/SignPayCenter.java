/*
 * Routes a payment step to the next screen based on the BankInfo passed into flow(). The checks
 * run in a fixed order and the first match wins: the reset-password guide, the set-password page,
 * the password confirm page, the sign-factor path (an alert dialog or the bank-info verification
 * page), the bank list, and the point-deduct dialog. The activity is held from construction, and
 * bankInfo is overwritten on each flow() call. showVerifyBankInfo() is shared by the sign-factor
 * branch and by that branch's dialog button.
 */
package com.meituan.android.pay.process.ntv.sign;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.common.payment.utils.PayRequestUtils;
import com.meituan.android.pay.desk.component.bean.balanceinsufficientguide.AlertPage;
import com.meituan.android.pay.desk.component.data.HalfPageHybridDeskDataUtils;
import com.meituan.android.pay.dialogfragment.PointDeductDialogFragment;
import com.meituan.android.pay.fragment.FragmentUtils;
import com.meituan.android.pay.fragment.MTCBanksFragment;
import com.meituan.android.pay.fragment.ResetPasswordGuideFragment;
import com.meituan.android.pay.fragment.VerifyBankInfoFragment;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.model.bean.SetPasswordProcessInfo;
import com.meituan.android.pay.process.IPayProcess;
import com.meituan.android.pay.setpassword.PresetPasswordResponse;
import com.meituan.android.pay.setpassword.SetPasswordFragment;
import com.meituan.android.pay.utils.BankInfoUtils;
import com.meituan.android.pay.utils.HelpFunctionUtils;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.password.verifypassword.PasswordConfirmPageFragment;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paycommon.lib.utils.FragmentTransactionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A holder of the activity and the last BankInfo handled. All page routing happens inside flow().
 */
public class SignPayCenter implements IPayProcess {

    public FragmentActivity activity;
    public BankInfo bankInfo;

    public SignPayCenter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void flow(Object object) {
        // Without an activity no fragment or dialog can be shown, so the call does nothing. The
        // input must be a BankInfo or null, otherwise the cast below throws ClassCastException.
        if (activity == null) {
            return;
        }
        bankInfo = (BankInfo) object;
        // This branch needs a non-empty c() and the flag a still false. When c() is empty but the
        // flag is false, the next branch applies instead.
        if (bankInfo != null && bankInfo.F() != null && !TextUtils.isEmpty(bankInfo.F().c()) && !bankInfo.F().a) {
            Fragment fragment = new ResetPasswordGuideFragment();
            Bundle args = new Bundle();
            args.putSerializable("bankInfo", bankInfo);
            fragment.setArguments(args);
            FragmentTransactionUtils.f(activity, fragment);
            // Setting the flag makes both password branches fail on a later flow() call with the
            // same BankInfo object, so each of these pages opens at most once per object.
            if (bankInfo.F() != null) {
                bankInfo.F().a = true;
            }
        } else if (bankInfo != null && bankInfo.F() != null && !bankInfo.F().a) {
            AnalyseUtils.h("b_xj67k0m1", null);
            SetPasswordProcessInfo setPasswordInfo = bankInfo.F();
            String idBindcard = null;
            // The id_bindcard value, if present, is parsed from the ext_dim_stat request
            // parameter. If the parameter or the key is missing, the value stays null and is
            // passed to the fragment as null.
            Map<String, String> params = PayRequestUtils.c(activity);
            if (params != null) {
                String dimStat = params.get("ext_dim_stat");
                if (!TextUtils.isEmpty(dimStat)) {
                    HashMap<String, String> map;
                    map = HelpFunctionUtils.a(dimStat);
                    if (!TextUtils.isEmpty(map.get("id_bindcard"))) {
                        idBindcard = map.get("id_bindcard");
                    }
                }
            }
            if (bankInfo.F() != null) {
                bankInfo.F().a = true;
            }
            PresetPasswordResponse response = new PresetPasswordResponse();
            if (setPasswordInfo != null) {
                response.f = setPasswordInfo.getPageTitle();
                response.g = setPasswordInfo.a();
                if (setPasswordInfo.e() != null) {
                    response.a = setPasswordInfo.e().a();
                    response.c = setPasswordInfo.e().c();
                }
                if (setPasswordInfo.f() != null) {
                    response.b = setPasswordInfo.f().a();
                    response.d = setPasswordInfo.f().c();
                    response.e = setPasswordInfo.f().b();
                }
                // These two assignments run after the e() and f() blocks. For example, if e().c()
                // gave "X" and d() gives "Y", both c and d end up "Y".
                response.c = setPasswordInfo.d();
                response.d = setPasswordInfo.d();
            }
            SetPasswordFragment setPasswordFragment = new SetPasswordFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("page_text", response);
            // Type 4 is passed as stored. The BankInfo also goes along under other_action for the
            // fragment to read.
            arguments.putInt("type", 4);
            arguments.putString("id_bindcard", idBindcard);
            arguments.putSerializable("other_action", bankInfo);
            setPasswordFragment.setArguments(arguments);
            // The boolean result selects which FragmentUtils helper places the page. The same
            // choice recurs in every branch that opens a fragment.
            if (HalfPageHybridDeskDataUtils.c(activity)) {
                FragmentUtils.a(activity, setPasswordFragment, bankInfo);
            } else {
                FragmentUtils.b(activity, setPasswordFragment, bankInfo);
            }
        } else if (bankInfo != null && bankInfo.n() != null) {
            AnalyseUtils.h("b_kkvuwj10", null);
            // This repeats the condition of the branch. The page texts b(), a() and the title are
            // copied into PasswordPageText before the confirm page is built with mode 5.
            if (bankInfo.n() != null) {
                PasswordPageText passwordPageText = new PasswordPageText();
                passwordPageText.a = bankInfo.n().b();
                passwordPageText.b = bankInfo.n().a();
                passwordPageText.c = bankInfo.n().getPageTitle();
                PasswordConfirmPageFragment fragment = PasswordConfirmPageFragment.l(passwordPageText, 5);
                if (HalfPageHybridDeskDataUtils.c(activity)) {
                    FragmentUtils.a(activity, fragment, bankInfo);
                } else {
                    FragmentUtils.b(activity, fragment, bankInfo);
                }
            }
        } else if (BankInfoUtils.e(bankInfo)) {
            if (bankInfo.k() != null) {
                AlertPage page = bankInfo.k();
                // This captures the current object so the button callback uses this BankInfo even
                // if a later flow() call replaces the field.
                final BankInfo realBankInfo = bankInfo;
                PayDialog.Builder builder = new PayDialog.Builder(activity);
                builder.c = page.b();
                final String leftButtonText = page.a();
                BasePayDialog.OnClickDialogButton positiveClickListener = new BasePayDialog.OnClickDialogButton() {
                    @Override
                    public void onClickButton(Dialog dialog) {
                        // The left button ends payment through PayActivity with the cancel message
                        // and code -11016.
                        PayActivity.w(activity, activity.getString(R.string.mpay__cancel_msg12), -11016);
                        dialog.dismiss();
                    }
                };
                builder.e = leftButtonText;
                builder.i = positiveClickListener;
                final String rightButtonText = page.c();
                BasePayDialog.OnClickDialogButton negativeClickListener = new BasePayDialog.OnClickDialogButton() {
                    @Override
                    public void onClickButton(Dialog dialog) {
                        CollectionUtils.d(null);
                        // The dialog is dismissed only when verification is opened. Otherwise it
                        // stays on screen.
                        if (!CollectionUtils.a(null)) {
                            showVerifyBankInfo(realBankInfo);
                            dialog.dismiss();
                        }
                    }
                };
                builder.f = rightButtonText;
                builder.j = negativeClickListener;
                builder.l = false;
                builder.m = false;
                builder.a().show();
            } else {
                // When a0() is true, the top back-stack entry is popped before verification is
                // shown. An IllegalStateException from the pop is logged and does not stop the
                // verification page from opening.
                if (bankInfo.a0()) {
                    try {
                        activity.getSupportFragmentManager().popBackStack();
                    } catch (IllegalStateException ex) {
                        LoganUtils.c("SignPayCenter_showSignFactors", ex.getMessage(), null);
                    }
                }
                showVerifyBankInfo(bankInfo);
            }
        } else if (bankInfo != null && bankInfo.e() != null) {
            BankInfo finalBankInfo = bankInfo;
            if (HalfPageHybridDeskDataUtils.c(activity)) {
                FragmentUtils.a(activity, new MTCBanksFragment(), finalBankInfo);
            } else {
                FragmentUtils.b(activity, new MTCBanksFragment(), finalBankInfo);
            }
        } else if (BankInfoUtils.d(bankInfo)) {
            PointDeductDialogFragment.j(activity, bankInfo, null);
        }
    }

    /**
     * There is no state to release. The activity and bankInfo stay referenced until this object is
     * dropped.
     */
    @Override
    public final void destroy() {
    }

    @Override
    public final String getTag() {
        return "SignPayCenter";
    }

    /**
     * This method opens the verification page, whether called directly or from the dialog button.
     * The half-page check comes first, so the risk-pay route below is used only outside that mode.
     */
    public final void showVerifyBankInfo(BankInfo bankInfo) {
        Fragment fragment = new VerifyBankInfoFragment();
        if (HalfPageHybridDeskDataUtils.c(activity)) {
            FragmentUtils.a(activity, fragment, bankInfo);
        } else if (BankInfoUtils.e(bankInfo) && TextUtils.equals("/qdbpay/riskpay", bankInfo.getSubmitUrl())) {
            // Risk pay: replace the content directly instead of going through FragmentUtils
            Bundle arguments = fragment.getArguments();
            // A freshly built fragment may have no arguments yet. The existing bundle is reused
            // when present so nothing already stored is lost.
            if (arguments == null) {
                arguments = new Bundle();
            }
            arguments.putSerializable("bankInfo", bankInfo);
            // The trans_id is read from the activity's request parameters so the page has it
            // without going through the helpers.
            arguments.putSerializable("trans_id", PayRequestUtils.d(activity, "trans_id"));
            fragment.setArguments(arguments);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content, fragment);
            // This commit replaces the content view with no back-stack entry, so Back does not
            // return to the previous page. It also does not throw if the activity state has
            // already been saved.
            transaction.commitAllowingStateLoss();
        } else {
            FragmentUtils.b(activity, fragment, bankInfo);
        }
    }
}
