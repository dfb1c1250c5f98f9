package com.meituan.android.pay.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.meituan.android.pay.R;
import com.meituan.android.pay.common.analyse.MtPaymentStaticsUtils;
import com.meituan.android.pay.common.payment.utils.PayRequestUtils;
import com.meituan.android.pay.model.bean.PromoInfo;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.StatisticsUtils;
import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.android.paybase.widgets.ProgressButton;
import com.meituan.android.paybase.widgets.agreement.AgreementView;
import com.meituan.android.paycommon.lib.utils.ViewUtils;
import com.meituan.android.paycommon.lib.widgets.PayLabelContainer;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the lower part of the page: promo banner, submit button text and style, agreement area.
 * Without a context it only logs.
 */
final class VerifyBankInfoFragment$$Lambda$2 implements Runnable {
    public final VerifyBankInfoFragment fragment;
    public final View rootView;

    public VerifyBankInfoFragment$$Lambda$2(VerifyBankInfoFragment verifyBankInfoFragment, View view) {
        this.fragment = verifyBankInfoFragment;
        this.rootView = view;
    }

    @Override
    public final void run() {
        if (fragment.getContext() != null) {
            // bankInfo must be non-null here. The promo block also needs the fragment's view,
            // because every lookup goes through getView().
            if (fragment.bankInfo.getPromoInfo() != null && fragment.getView() != null) {
                PromoInfo info = fragment.bankInfo.getPromoInfo();
                Objects.requireNonNull(info);
                if (!TextUtils.isEmpty(null)) {
                    ((TextView) fragment.getView().findViewById(R.id.bank_title)).setText(null);
                    fragment.promoLayout.setVisibility(0);
                    TextView labelContentView = (TextView) fragment.getView().findViewById(R.id.bank_label_content);
                    PayLabelContainer labelContainer = (PayLabelContainer) fragment.getView().findViewById(R.id.bank_labels);
                    if (info.getLabel() != null) {
                        Objects.requireNonNull(info.getLabel());
                        if (!TextUtils.isEmpty(null)) {
                            Objects.requireNonNull(info.getLabel());
                            labelContentView.setText(null);
                            labelContentView.setVisibility(0);
                            if (info.getLabelGroup() != null && !CollectionUtils.isEmpty(info.getLabelGroup().getLabels())) {
                                labelContainer.setVisibility(0);
                                labelContainer.addLabels(info.getLabelGroup().getLabels());
                            }
                        }
                    }
                    // Visibility 8 is GONE. The jump label appears only when neither label text
                    // nor label group was shown, and extra holds both jumpLabel and jumpUrl.
                    if (labelContentView.getVisibility() == 8 && labelContainer.getVisibility() == 8 && info.getExtra() != null
                            && info.getExtra().get("jumpLabel") != null && info.getExtra().get("jumpUrl") != null) {
                        TextView jumpLabelView = (TextView) fragment.getView().findViewById(R.id.jump_label);
                        jumpLabelView.setText(String.valueOf(info.getExtra().get("jumpLabel")));
                        jumpLabelView.setVisibility(0);
                        String jumpUrl = String.valueOf(info.getExtra().get("jumpUrl"));
                        // From then on a tap anywhere on the promo layout uses jumpUrl.
                        fragment.promoLayout.setOnClickListener(new VerifyBankInfoFragment$1(fragment, jumpUrl));
                        fragment.promoLayout.setOnTouchListener(new VerifyBankInfoFragment$2(fragment));
                    }
                    // Padding is given in dp and converted with the current context, for example 7
                    // on top and 9 at the bottom.
                    if (fragment.getContext() != null) {
                        ((TextView) fragment.getView().findViewById(R.id.bankinfo_title))
                                .setPadding(TransferUtils.dip2px(fragment.getContext(), 0.0F),
                                TransferUtils.dip2px(fragment.getContext(), 7.0F), 0, TransferUtils.dip2px(fragment.getContext(), 9.0F));
                    }
                } else {
                    fragment.promoLayout.setVisibility(8);
                }
                // This exposure event is logged whenever promo info exists, whether or not the
                // banner ended up visible.
                AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
                builder.add("tradeNo", fragment.bankInfo.getTradeNo());
                builder.add("ext", fragment.ext);
                builder.add("bank_type_id", fragment.bankTypeId);
                builder.add("id_bindcard", fragment.bindCardId);
                builder.add("entry", fragment.entry);
                builder.add("trans_id", fragment.transId);
                MtPaymentStaticsUtils.logEvent("c_pay_25o5hq2j", "b_pay_gxidzxx1_mv", "\u6709\u8425\u9500", builder.map,
                        StatisticsUtils.EventType.VIEW, fragment.getPageTag());
            }
            int submitButtonId = R.id.submit_button;
            fragment.submitButton = (ProgressButton) rootView.findViewById(submitButtonId);
            String submitText = fragment.bankInfo.getSubmitText();
            // Initial text follows the checkbox default; the checked-change listener keeps it in
            // step when the box is toggled.
            String buttonText = fragment.hasCheckbox() && fragment.bankInfo.getCheckbox().isDefaultChecked()
                    ? fragment.bankInfo.getCheckedSubmitText() : submitText;
            fragment.submitButton.setText(buttonText);
            // The fragment itself handles submit clicks.
            fragment.submitButton.setOnClickListener(fragment);
            View agreementView = (AgreementView) rootView.findViewById(R.id.mpay_agreements_layout);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.findViewById(submitButtonId)
                    .getLayoutParams();
            Objects.requireNonNull(fragment.bankInfo);
            CollectionUtils.removeNullElements(null);
            if (!CollectionUtils.isEmpty((java.util.List) null)) {
                agreementView.setVisibility(0);
                Objects.requireNonNull(fragment.bankInfo);
                CollectionUtils.removeNullElements(null);
                throw null;
            }
            // Without agreements, the submit button gets a 30dp top margin and the agreement view
            // is hidden.
            if (fragment.getContext() != null) {
                layoutParams.topMargin = TransferUtils.dip2px(fragment.getContext(), 30.0F);
            }
            agreementView.setVisibility(8);
            // ext_dim_stat is read as a JSON object. A missing value, bad JSON, or no
            // business_entry key all end with an empty entry.
            String extDimStat = PayRequestUtils.getParam(fragment.getActivity(), "ext_dim_stat");
            String businessEntry;
            try {
                if (!TextUtils.isEmpty(extDimStat)) {
                    businessEntry = new JSONObject(extDimStat).getString("business_entry");
                } else {
                    businessEntry = "";
                }
            } catch (JSONException e) {
                LoganUtils.log("VerifyBankInfoFragment_getBindCardScene", e.getMessage(), null);
                businessEntry = "";
            }
            if (fragment.submitButton != null && fragment.getContext() != null) {
                // Only the walletBindCard entry gets the wallet background and text color. Every
                // other entry, empty included, gets the default style.
                if (TextUtils.equals("walletBindCard", businessEntry)) {
                    fragment.submitButton.setBackgroundResource(R.drawable.paybase__wallet_button_background);
                    fragment.submitButton.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.paybase__wallet_button_textcolor));
                } else {
                    fragment.getActivity();
                    ViewUtils.applyDefaultButtonStyle();
                }
            }
        } else {
            // Reached when the fragment has no context; nothing on the page is set up.
            CatUtils.logCustom("activityError", "VerifyBankInfoFragment is null");
        }
    }
}
