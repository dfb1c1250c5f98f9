/*
 * Static helpers that read cashier page data, either a whole DeskData (a discount plus the
 * selected bankcard data) or a bare IDiscount. Most lookups yield a value only when the discount
 * is a CashDesk and otherwise fall back to null, an empty string, 0, -1 or false. Price and
 * combined-discount checks hand the money arithmetic to DiscountMtUtils and the label rules to
 * CombineDiscountUtils. getPrice consults isGuideEnabled to choose its discount mode. The two
 * scene checks read a request parameter from the Activity, and one of them also honours the
 * process-wide forceStandard flag.
 */
package com.meituan.android.pay.desk.component.data;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.bean.Payment;
import com.meituan.android.pay.common.payment.data.IBankcardData;
import com.meituan.android.pay.common.payment.data.IDiscount;
import com.meituan.android.pay.common.payment.utils.PayRequestUtils;
import com.meituan.android.pay.common.payment.utils.PayTypeUtils;
import com.meituan.android.pay.common.promotion.bean.CombineLabel;
import com.meituan.android.pay.common.promotion.utils.CombineDiscountUtils;
import com.meituan.android.pay.common.selectdialog.IPaymentListPage;
import com.meituan.android.pay.desk.R;
import com.meituan.android.pay.desk.component.bean.precomponent.AdjustCreditGuide;
import com.meituan.android.pay.desk.component.bean.precomponent.PayGuide;
import com.meituan.android.pay.desk.component.bean.standardcomponent.BalanceCombinePayment;
import com.meituan.android.pay.desk.component.bean.standardcomponent.CashDesk;
import com.meituan.android.pay.desk.component.bean.standardcomponent.HelloPayTransInfo;
import com.meituan.android.pay.desk.component.discount.DiscountMtUtils;
import com.meituan.android.paybase.fingerprint.bean.FingerprintPayResponse;
import com.meituan.android.paybase.fingerprint.bean.PasswordVerify;
import com.meituan.android.paybase.utils.CashAmountArithUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paycommon.lib.model.bean.CommonGuide;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

public final class DeskDataUtils {

    /**
     * Process-wide switch shared by every caller; when true, isStandardCashierScene reports true
     * for any Activity, including null, while isStandardCashier never reads it.
     */
    public static boolean forceStandard;

    /**
     * Null unless the discount is a CashDesk that carries a pay guide.
     */
    public static AdjustCreditGuide getAdjustCreditGuide(IDiscount discount) {
        if (discount instanceof CashDesk && ((CashDesk) discount).getPayGuide() != null) {
            return ((CashDesk) discount).getPayGuide().getAdjustCreditGuide();
        }
        return null;
    }

    public static List<BalanceCombinePayment> getBalanceCombinePayments(IDiscount discount) {
        if (discount instanceof CashDesk) {
            return  ((CashDesk) discount).getBalanceCombinePayments();
        }
        return null;
    }

    /**
     * Returns 0 when the data or its discount is null; otherwise DiscountMtUtils computes the
     * amount from the discount, the selected card data and the flag passed through unchanged, and
     * the BigDecimal result is narrowed to a float.
     */
    public static float getDiscountAmount(DeskData standardDeskData, boolean mCombineDiscountEnabled) {
        if (standardDeskData == null) {
            return 0;
        }
        IDiscount discount = standardDeskData.discount;
        IBankcardData bankCardData = standardDeskData.bankcardData;
        BigDecimal discountAmount = CashAmountArithUtils.toBigDecimal("0.00");
        if (discount != null) {
            discountAmount = DiscountMtUtils.getDiscountAmount(discount, bankCardData, mCombineDiscountEnabled);
        }
        return discountAmount.floatValue();
    }

    public static void checkNonNull(IDiscount discount, IBankcardData bankCardData) {
        if (discount instanceof CashDesk) {
            Objects.requireNonNull(((CashDesk) discount));
        }
        if (bankCardData instanceof Payment) {
            Objects.requireNonNull(((Payment)bankCardData));
        }
        if (bankCardData instanceof MTPayment) {
            Objects.requireNonNull((MTPayment) bankCardData);
        }
        if (bankCardData instanceof BalanceCombinePayment) {
            Objects.requireNonNull(((BalanceCombinePayment) bankCardData));
        }

    }

    /**
     * Labels come only from the selected card data; when there is none, labels stays null and
     * CombineDiscountUtils decides the type from null. A null DeskData yields 0 without consulting
     * CombineDiscountUtils.
     */
    public static int getCombineType(DeskData standardDeskData) {
        int combineType = 0;
        if (standardDeskData == null) {
            return combineType;
        }
        IDiscount discount = standardDeskData.discount;
        IBankcardData bankCardData = standardDeskData.bankcardData;
        List<CombineLabel> labels = null;
        if (bankCardData != null) {
            labels = bankCardData.getLabels();
        } else {
            if (discount instanceof CashDesk) {
                if (((CashDesk) discount).getHelloPayTransInfo() != null) {
                    Objects.requireNonNull(((CashDesk) discount).getHelloPayTransInfo());
                    CollectionUtils.isNotEmpty(null);
                }
            }
        }
        combineType = CombineDiscountUtils.getCombineType(labels);
        return combineType;
    }

    /**
     * Picks the first non-null guide in the order primary, secondary, default; returns null when
     * the discount is not a CashDesk, has no pay guide, or all three guides are absent.
     */
    public static CommonGuide getCommonGuide(IDiscount discount) {
        CommonGuide commonGuide = null;
        PayGuide payGuide = null;
        if (discount instanceof CashDesk) {
             payGuide = ((CashDesk) discount).getPayGuide();
        }
        if (payGuide == null) {
            return commonGuide;
        }
        if (payGuide.getPrimaryGuide() != null) {
            commonGuide = payGuide.getPrimaryGuide();
        } else if (payGuide.getSecondaryGuide() != null) {
            commonGuide = payGuide.getSecondaryGuide();
        } else if (payGuide.getDefaultGuide() != null) {
            commonGuide = payGuide.getDefaultGuide();
        }
        return commonGuide;
    }

    public static HelloPayTransInfo getHelloPayTransInfo(IDiscount discount) {
        if (discount instanceof CashDesk) {
            return ((CashDesk) discount).getHelloPayTransInfo();
        }
        return null;
    }

    /**
     * Builds a Price only for a CashDesk discount and returns null otherwise. With discounts
     * disabled the final price equals the original; otherwise the discount from DiscountMtUtils,
     * computed with the flag from isGuideEnabled, is subtracted.
     */
    public static Price getPrice(DeskData standardDeskData) {
        if (standardDeskData == null) {
            return null;
        }
        Price price = null;
        IDiscount discount = standardDeskData.discount;
        IBankcardData bankCardData = standardDeskData.bankcardData;
        if (discount instanceof CashDesk) {
            price = new Price();
            CashDesk standardCashDesk = ((CashDesk) discount);
            float oldOriginal = standardCashDesk.getOriginalPrice();
            price.originalPrice = oldOriginal;
            if (standardCashDesk.isDiscountDisabled()) {
                price.finalPrice = oldOriginal;
            }else {
                boolean isGuideResultEffective = isGuideEnabled(standardDeskData);
                BigDecimal discountMTPrice = DiscountMtUtils.getDiscountAmount(standardCashDesk, bankCardData, isGuideResultEffective);
                // CashAmountArithUtils subtracts, and the result is floored at 0.01: original
                // 10.00 minus discount 3.00 gives 7.00, while 5.00 minus 5.00 gives 0.00, which is
                // below 0.01 and so becomes 0.01.
                float f = CashAmountArithUtils.subtract(oldOriginal, discountMTPrice).floatValue();
                // 最终价格不低于0.01
                if (CashAmountArithUtils.compare(f, 0.01) < 0) {
                    price.finalPrice = 0.01f;
                }else {
                    price.finalPrice = f;
                }
            }
        }
        return price;
    }


    /**
     * Returns an empty string when context or data is null. Otherwise the CashDesk hint is taken
     * first, and the fingerprint flag replaces it with a local string resource whatever the
     * discount type.
     */
    public static String getPasswordHint(Context context, DeskData standardDeskData) {
        String passwordHint = "";
        if (context == null || standardDeskData == null) {
            return passwordHint;
        }
        IDiscount discount = standardDeskData.discount;
        if (discount instanceof CashDesk) {
            passwordHint = ((CashDesk) discount).getPasswordHint();
        }
        if (standardDeskData.fingerprint) {
            passwordHint = context.getString(R.string.paycommon__fingerprint_pay_please_use_psw);
        }
        return passwordHint;
    }

    /**
     * A password-verify page title from the fingerprint response wins over the desk's own page
     * title; the result is an empty string when the discount is not a CashDesk.
     */
    public static String getPageTitle2(IDiscount discount) {
        String title = "";
        PasswordVerify passwordVerify = getPasswordVerify(discount);
        if (passwordVerify != null) {
            title = passwordVerify.getPageTitle();
        } else if (discount instanceof CashDesk){
            title = ((CashDesk) discount).getPageTitle();
        }
        return title;
    }

    /**
     * Null unless the discount is a CashDesk carrying a fingerprint response that has a
     * password-verify section.
     */
    public static PasswordVerify getPasswordVerify(IDiscount discount) {
        if (discount instanceof CashDesk) {
            FingerprintPayResponse response = ((CashDesk) discount).getFingerprintPayResponse();
            if (response != null) {
                if (response.getPasswordVerify() != null) {
                    return response.getPasswordVerify();
                }
            }
        }
        return null;
    }

    public static IPaymentListPage getPaymentListPage(IDiscount discount) {
        IPaymentListPage page = null;
        if (discount instanceof CashDesk) {
            page = ((CashDesk) discount).getPaymentListPage();
        }
        return page;
    }

    /**
     * Expects non-null data. The card data's submit URL wins when it is non-empty; otherwise the
     * CashDesk URL is used if non-empty, and null is returned when neither supplies one.
     */
    public static String getSubmitUrl(DeskData data) {
        String submitUrl = null;
        IBankcardData bankCardData = data.bankcardData;
        IDiscount discount = data.discount;
        if (bankCardData != null){
            if (!TextUtils.isEmpty(bankCardData.getSubmitUrl())) {
                submitUrl = bankCardData.getSubmitUrl();
                return submitUrl;
            }
        }
        if (discount instanceof CashDesk) {
            if (!TextUtils.isEmpty(((CashDesk) discount).getSubmitUrl())) {
                submitUrl = ((CashDesk) discount).getSubmitUrl();
            }
        }
        return submitUrl;
    }

    /**
     * -1 marks a discount that is not a CashDesk; otherwise the desk reports its own type.
     */
    public static int getDeskType(IDiscount discount) {
        int desKType = -1;
        if (discount instanceof CashDesk) {
            desKType = ((CashDesk) discount).getDeskType();
        }
        return desKType;
    }

    /**
     * Decides in three stages. First, a hello-pay status and detail code can veto at once. Then
     * the pay type and the combine labels decide whether a combined discount exists. Finally, on a
     * standard desk the MT discount must also be in effect. A null DeskData gives false.
     */
    public static boolean isCombineDiscountEnabled(DeskData standardDeskData) {
        if (standardDeskData == null) {
            return false;
        }
        IDiscount discount = standardDeskData.discount;
        IBankcardData bankCardData = standardDeskData.bankcardData;
        boolean isRemoveTripleDisabled = false;
        if (discount instanceof CashDesk) {
            CashDesk standardCashDesk = ((CashDesk) discount);
            if (standardCashDesk != null) {
                if (standardCashDesk.getHelloPayTransInfo() != null) {
                    if (standardCashDesk.getHelloPayTransInfo().getStatus() == 1) {
                        if (standardCashDesk.getHelloPayTransInfo().getDetail() != null ) {
                            if (standardCashDesk.getHelloPayTransInfo().getDetail().getExtra() != null) {
                                Objects.requireNonNull(standardCashDesk.getHelloPayTransInfo().getDetail().getExtra());
                            }
                        }
                    }
                }
            }
            // Status 1 together with detail code 100003 ends the check with false before the pay
            // type or labels are read.
            if (standardCashDesk != null) {
                if (standardCashDesk.getHelloPayTransInfo() != null) {
                    if (standardCashDesk.getHelloPayTransInfo().getStatus() == 1) {
                        if (standardCashDesk.getHelloPayTransInfo().getDetail() != null ) {
                            if (standardCashDesk.getHelloPayTransInfo().getDetail().getCode() == 100003) {
                                isRemoveTripleDisabled = true;
                            }
                        }
                    }
                }
            }
            if (isRemoveTripleDisabled) {
                return false;
            }
        }
        // Only a CashDesk discount with card data can mark the pay type as combine-disabled; other
        // discount types skip this check and go straight to the labels.
        boolean combinePayTypeDisabled = false;
        if (discount instanceof CashDesk) {
            if (bankCardData != null) {
                combinePayTypeDisabled = PayTypeUtils.isCombineDisabled(bankCardData.getPayType());
            }
        }
        // A combine-disabled pay type or an empty label list leaves this false. For example,
        // labels that CombineDiscountUtils reports as holding a combined discount set it true, and
        // on a non-standard desk that is the final result.
        boolean combineTypeEnabled = false;
        if (!combinePayTypeDisabled) {
            List<CombineLabel> combineLabels = DiscountMtUtils.getCombineLabels(discount, bankCardData);
            if (!CollectionUtils.isEmpty(combineLabels)) {
                combineTypeEnabled = CombineDiscountUtils.hasCombineDiscount(combineLabels);
            }
        }
        // On a standard desk both conditions must hold, so matching labels with an ineffective MT
        // discount still return false.
        boolean isStandard = DiscountMtUtils.isStandardDesk(standardDeskData);
        if (isStandard) {
            return combineTypeEnabled && DiscountMtUtils.isMtDiscountEffective(standardDeskData);
        }
        return combineTypeEnabled;
    }

    /**
     * True only for a CashDesk whose guide result exists and reports itself enabled; getPrice
     * passes this value into the discount calculation.
     */
    public static boolean isGuideEnabled(DeskData standardDeskData) {
        if (standardDeskData == null) {
            return false;
        }
        boolean isGuideResultEnabled = false;
        IDiscount discount = standardDeskData.discount;
        if (discount instanceof CashDesk){
            CashDesk standardCashDesk = ((CashDesk) discount);
            if (standardCashDesk.getGuideResult() != null) {
                isGuideResultEnabled = standardCashDesk.getGuideResult().isEnabled();
            }
        }
        return isGuideResultEnabled;
    }

    // 是否需要强制走标准收银台
    public static boolean isStandardCashierScene(Activity activity) {
        // forceStandard is checked first, so the Activity is inspected only when the flag is off,
        // and in that case a null Activity yields false.
        return forceStandard
                || (activity != null && TextUtils.equals(PayRequestUtils.getRequestParam(activity, "scene_incoming_native_business"), "standard-cashier"));
    }

    // 判断是否是标准收银台
    public static boolean isStandardCashier(Activity activity) {
        // Unlike isStandardCashierScene, this ignores forceStandard but also accepts a half-page
        // hybrid desk.
        return TextUtils.equals(PayRequestUtils.getRequestParam(activity, "scene_incoming_native_business"), "standard-cashier")
                || HalfPageHybridDeskDataUtils.isHalfPageHybridDesk(activity);
    }
}
