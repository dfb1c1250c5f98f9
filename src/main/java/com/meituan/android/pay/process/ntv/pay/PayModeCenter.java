/*
 * Routes a chosen payment, given as a BankInfo, to its next step. First it takes the
 * "transmission_param" JSON request parameter and copies its per-label check flags onto the
 * matching combined promotion labels. Next it checks whether every card in the payment list is
 * unusable or over the amount; if so, it shows a dialog, and dismissing that dialog ends the
 * payment as failed. Otherwise it saves the desk type as the verify type and builds a DeskData
 * from the discount and a preselected quick-pay card. It then either adds HelloPayVerifyFragment
 * or creates an IPayMode through PayModeFactory and dispatches it through this activity's
 * PayModeManager.
 */
package com.meituan.android.pay.process.ntv.pay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.common.analyse.MtPaySceneUtils;
import com.meituan.android.pay.common.analyse.MtPaymentStaticsUtils;
import com.meituan.android.pay.common.payment.data.IBankcardData;
import com.meituan.android.pay.common.payment.data.IDiscount;
import com.meituan.android.pay.common.payment.utils.PayRequestUtils;
import com.meituan.android.pay.common.payment.utils.PaymentListUtils;
import com.meituan.android.pay.common.promotion.bean.CombineLabel;
import com.meituan.android.pay.common.promotion.bean.LabelSwitch;
import com.meituan.android.pay.common.promotion.bean.PayLabel;
import com.meituan.android.pay.common.selectdialog.IPaymentListPage;
import com.meituan.android.pay.common.util.PayActivityLifeManager;
import com.meituan.android.pay.desk.component.analyse.DeskAnalyseUtils;
import com.meituan.android.pay.desk.component.bean.standardcomponent.CashDesk;
import com.meituan.android.pay.desk.component.data.DeskData;
import com.meituan.android.pay.desk.component.data.DeskDataUtils;
import com.meituan.android.pay.desk.component.discount.DiscountMtUtils;
import com.meituan.android.pay.fragment.HelloPayVerifyFragment;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.process.IPayProcess;
import com.meituan.android.pay.utils.BankInfoUtils;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.utils.UniqueIdUtils;
import com.meituan.android.paycommon.lib.DetainmentDialogInfo;
import com.meituan.android.paycommon.lib.utils.FragmentTransactionUtils;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付路由分发
 */
public class PayModeCenter implements IPayProcess {

    /**
     * Host activity. flow does nothing while this is null, and the activity is also the key for
     * request parameters and for the PayModeManager lookup.
     */
    public FragmentActivity activity;

    public PayModeCenter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String getTag() {
        return "PayModeCenter";
    }

    @Override
    @MTPaySuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public final void destroy() {
    }

    @Override
    public final void flow(Object params) {
        if (activity == null) {
            return;
        }
        //支付模式的选择和下单参数的保存

        BankInfo curBankInfo = (BankInfo) params;
        // params is cast to BankInfo without a check, so any other non-null type throws
        // ClassCastException; a null payload makes flow a no-op.
        if (curBankInfo != null) {
            IDiscount discount = BankInfoUtils.getDiscount(curBankInfo);
            //更新组合label选中状态
            if (discount != null) {
                // The JSON must hold "pay_type" and "labels_status", plus "bank_card" when the pay
                // type is "quickbank". If any key is missing, a JSONException is thrown, logged
                // and combineLabels is reset to null, so no labels are updated.
                String transmissionParam = PayRequestUtils.getParam(activity, "transmission_param");
                JSONArray labelsStatus = null;
                ArrayList<CombineLabel> combineLabels = null;
                if (!TextUtils.isEmpty(transmissionParam)) {
                    try {
                        JSONObject transmissionJson = new JSONObject(transmissionParam);
                        String payType = transmissionJson.getString("pay_type");
                        labelsStatus = transmissionJson.getJSONArray("labels_status");
                        if (TextUtils.equals("quickbank", payType)) {
                            combineLabels = DiscountMtUtils.getCombineLabelsByBankCard(discount,
                                    transmissionJson.getString("bank_card"));
                        } else {
                            combineLabels = DiscountMtUtils.getCombineLabelsByPayType(discount, payType);
                        }
                    } catch (JSONException e) {
                        LoganUtils.logError("DiscountMtUtils_initCombineLabelCheckStatus", e.getMessage(), null);
                        combineLabels = null;
                    }
                }
                // A null combined label ends the whole pass over the remaining labels, while a
                // label with an empty pay-label list is only skipped.
                if (!CollectionUtils.isEmpty(combineLabels)) {
                    for (CombineLabel combineLabel : combineLabels) {
                        if (combineLabel == null || labelsStatus == null) {
                            break;
                        }
                        List<PayLabel> payLabels = combineLabel.getPayLabels();
                        if (CollectionUtils.isEmpty(payLabels)) {
                            continue;
                        }
                        for (PayLabel payLabel : payLabels) {
                            if (payLabel == null || payLabel.getLabelSwitch() == null) {
                                continue;
                            }
                            LabelSwitch labelSwitch = payLabel.getLabelSwitch();
                            // Linear scan for the status entry whose "code" equals the label code;
                            // the first match wins. Entries that fail to parse are logged and
                            // skipped, and the scan goes on. Example: a status entry with code "A"
                            // and check 1 sets check to 1 on the label whose code is "A".
                            for (int index = 0; index < labelsStatus.length(); index++) {
                                try {
                                    JSONObject labelStatus = labelsStatus.getJSONObject(index);
                                    if (labelSwitch != null
                                            && TextUtils.equals(payLabel.getLabelCode(), labelStatus.getString("code"))) {
                                        labelSwitch.check = labelStatus.getInt("check");
                                        break;
                                    }
                                } catch (JSONException e) {
                                    LoganUtils.logError("DiscountMtUtils_updateCombineLabelCheckStatus",
                                            e.getMessage(), null);
                                }
                            }
                            payLabel.setLabelSwitch(labelSwitch);
                        }
                    }
                }
            }

            // 所有卡都不可用或都超额时给出提示
            String payTypeErrorMsg = null;
            // Classifies the payment list by counting status 1 cards as invalid and status 4 cards
            // as over the amount. A missing page leaves the message null, so the flow continues
            // normally.
            IPaymentListPage paymentListPage = DeskDataUtils.getPaymentListPage(discount);
            if (paymentListPage != null && activity != null) {
                List<IBankcardData> mtPaymentList = paymentListPage.getMtPaymentList();
                PaymentListUtils.STATUS paymentListStatus;
                if (CollectionUtils.isEmpty(mtPaymentList)) {
                    paymentListStatus = PaymentListUtils.STATUS.NULL;
                } else {
                    int invalidCount = 0;
                    int overAmountCount = 0;
                    for (IBankcardData paymentData : mtPaymentList) {
                        int status = paymentData.getStatus();
                        if (status == 1) {
                            invalidCount++;
                        } else if (status == 4) {
                            overAmountCount++;
                        }
                    }
                    // ALL_INVALID needs at least one invalid card and no card outside the two
                    // counted statuses. Statuses {1,4,4} give 1+2==3, so the result is
                    // ALL_INVALID. Statuses {4,4} give ALL_OVER_AMOUNT. Statuses {1,0} give
                    // USEABLE. An empty list is NULL and produces no message.
                    if (invalidCount != 0 && invalidCount + overAmountCount == mtPaymentList.size()) {
                        paymentListStatus = PaymentListUtils.STATUS.ALL_INVALID;
                    } else if (overAmountCount == mtPaymentList.size()) {
                        paymentListStatus = PaymentListUtils.STATUS.ALL_OVER_AMOUNT;
                    } else {
                        paymentListStatus = PaymentListUtils.STATUS.USEABLE;
                    }
                }
                if (paymentListStatus == PaymentListUtils.STATUS.ALL_OVER_AMOUNT) {
                    payTypeErrorMsg = activity.getString(R.string.mpay_all_banks_over_amount);
                } else if (paymentListStatus == PaymentListUtils.STATUS.ALL_INVALID) {
                    payTypeErrorMsg = activity.getString(R.string.mpay_all_banks_invalid);
                }
            }

            if (!TextUtils.isEmpty(payTypeErrorMsg)) {
                final String dialogMessage = payTypeErrorMsg;
                // The dialog has only a negative button. Pressing it passes the message and code
                // -9753 to PayActivity.handlePayFail, and nothing further in flow runs.
                BasePayDialog.Builder builder = new PayDialog.Builder(activity);
                builder.title = dialogMessage;
                String text = activity.getString(R.string.mpay__i_got_it);
                builder.negativeText = text;
                builder.negativeListener = dialog -> PayActivity.handlePayFail(activity, dialogMessage, -9753);
                builder.create().show();
            } else {
                //mge准备数据
                if (DeskAnalyseUtils.needReportShow) {
                    // One-shot flag: clearing it after logging keeps later calls to flow from
                    // reporting the cashdesk show event again.
                    DeskAnalyseUtils.logEvent("paybiz_cashdesk_show", MtPaySceneUtils.scene);
                    DeskAnalyseUtils.needReportShow = false;
                }
                int deskType = DeskDataUtils.getDeskType(discount);
                // The desk type is stored twice: as the string request parameter "verify_type" and
                // in the scoped or global verify-type storage below.
                PayRequestUtils.putParam(activity, "verify_type", String.valueOf(deskType));
                // 保存 verify_type，按页面区分或全局保存
                if (PayRequestUtils.isActivityScoped()) {
                    Reference<?> activityReference = PayActivityLifeManager.getInstance().getTagActivityRef(activity);
                    if (activityReference != null && activityReference.get() != null) {
                        PayRequestUtils.activityVerifyTypes.put((Activity) activityReference.get(), deskType);
                    } else if (activity instanceof PayBaseActivity) {
                        PayRequestUtils.pageVerifyTypes.put(((PayBaseActivity) activity).getPageId(), deskType);
                    } else {
                        MtPaymentStaticsUtils.reportEvent("payrequestutils_setverifytype_error", null,
                                UniqueIdUtils.getUniqueId(activity));
                        PayRequestUtils.verifyType = deskType;
                    }
                } else {
                    PayRequestUtils.verifyType = deskType;
                }
                IDiscount deskDiscount = BankInfoUtils.getDiscount(curBankInfo);
                //补充快捷支付卡数据
                IBankcardData bankcardData = null;
                // Picks the card to carry into the desk. When no binding is needed it takes the
                // selected card; otherwise it takes the first card in the list. A card whose pay
                // type is "cardpay" is dropped, which leaves bankcardData null.
                if (deskDiscount instanceof CashDesk) {
                    IPaymentListPage cashDeskPaymentList = ((CashDesk) deskDiscount).getPaymentListPage();
                    if (cashDeskPaymentList != null) {
                        if (!PaymentListUtils.needBindCard(cashDeskPaymentList)) {
                            bankcardData = PaymentListUtils.getSelectedBankcard(cashDeskPaymentList);
                        } else {
                            List<IBankcardData> bankcardDataList = cashDeskPaymentList.getMtPaymentList();
                            if (!CollectionUtils.isEmpty(bankcardDataList)) {
                                bankcardData = bankcardDataList.get(0);
                            }
                        }
                        if (bankcardData != null && "cardpay".equals(bankcardData.getPayType())) {
                            bankcardData = null;
                        }
                    }
                }
                //先确定指纹的状态
                DeskData.DeskDataBuilder deskDataBuilder = new DeskData.DeskDataBuilder();
                // The builder's DeskData is filled in place; fingerprint is set to false here
                // before any verification is chosen.
                deskDataBuilder.deskData.discount = deskDiscount;
                deskDataBuilder.deskData.fingerprint = false;
                DetainmentDialogInfo detainmentInfo = BankInfoUtils.getDetainmentDialogInfo(activity, deskDiscount);
                DeskData deskData = deskDataBuilder.deskData;
                deskData.detainmentDialogInfo = detainmentInfo;
                deskData.bankcardData = bankcardData;
                boolean hasOpenQuickPay = false;
                // Only a CashDesk discount can mark quick pay as opened; any other discount goes
                // to the PayModeFactory path. Example: binding is needed and the desk type is 21,
                // so the value stays false.
                if (discount instanceof CashDesk) {
                    //判断是否开通快捷
                    IPaymentListPage paymentList = DeskDataUtils.getPaymentListPage(discount);
                    hasOpenQuickPay = paymentList != null && !PaymentListUtils.needBindCard(paymentList);
                    int quickPayDeskType = DeskDataUtils.getDeskType(discount);
                    int verifyType = ((CashDesk) discount).getVerifyType();
                    // Quick pay counts as opened when no binding is needed. It also counts as opened
                    // when the desk type is neither 1 nor 21 and the verify type is not 1.
                    hasOpenQuickPay = hasOpenQuickPay || (1 != quickPayDeskType && 21 != quickPayDeskType && verifyType != 1);
                }

                IPayMode iPayMode = null;
                if (hasOpenQuickPay) {
                    AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
                    // A desk type of 0 is reported as -999.
                    builder.add("verify_type", deskType == 0 ? -999 : deskType);
                    AnalyseUtils.logClick("b_pay_ie6moepn_mc", builder.map);

                    final HashMap<String, String> transmissionParam = PayRequestUtils.getExtendTransmissionParams(activity);
                    if (activity != null) {
                        AnalyseUtils.logClick("b_by3i3emv", null);

                        HelloPayVerifyFragment helloPayVerifyFragment = new HelloPayVerifyFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("cashdesk", deskData);
                        bundle.putSerializable("extend_transmission_params", transmissionParam);
                        helloPayVerifyFragment.setArguments(bundle);
                        // The fragment path does not use PayModeManager; iPayMode stays null and
                        // verification continues inside HelloPayVerifyFragment with the serialized
                        // DeskData.
                        FragmentTransactionUtils.addFragment(activity, helloPayVerifyFragment);
                    }
                } else {
                    // Replaces whatever mode the activity's manager held before. dispatch then
                    // starts verification or payment, depending on the new mode.
                    iPayMode = PayModeFactory.create(activity, deskData);
                    PayModeManager payModeManager = PayModeManager.getInstance(activity);
                    payModeManager.payMode = iPayMode;
                    payModeManager.dispatch();
                }
            }
        }
    }
}
