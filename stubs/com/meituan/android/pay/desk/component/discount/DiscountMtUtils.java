// Stands in for the pay desk's wallet-discount sums: the labels of the chosen card carry the discounts (no amounts here).
package com.meituan.android.pay.desk.component.discount;

import com.meituan.android.pay.common.payment.data.IBankcardData;
import com.meituan.android.pay.common.payment.data.IDiscount;
import com.meituan.android.pay.common.promotion.bean.CombineLabel;
import com.meituan.android.pay.common.promotion.utils.CombineDiscountUtils;
import com.meituan.android.pay.desk.component.bean.standardcomponent.CashDesk;
import com.meituan.android.pay.desk.component.data.DeskData;

import java.math.BigDecimal;
import java.util.List;

public final class DiscountMtUtils {
    private DiscountMtUtils() {
    }

    /** The chosen card's labels (null without a card). */
    public static List<CombineLabel> getCombineLabels(IDiscount discount, IBankcardData bankcardData) {
        return bankcardData == null ? null : bankcardData.getLabels();
    }

    /** The labels of the desk's card with the given bank card id (null when not found). */
    public static java.util.ArrayList<CombineLabel> getCombineLabelsByBankCard(IDiscount discount, String bankCard) {
        return findLabels(discount, bankCard, true);
    }

    /** The labels of the desk's payment of the given pay type (null when not found). */
    public static java.util.ArrayList<CombineLabel> getCombineLabelsByPayType(IDiscount discount, String payType) {
        return findLabels(discount, payType, false);
    }

    private static java.util.ArrayList<CombineLabel> findLabels(IDiscount discount, String key, boolean byBankCard) {
        if (!(discount instanceof CashDesk) || ((CashDesk) discount).getPaymentListPage() == null
                || ((CashDesk) discount).getPaymentListPage().getMtPaymentList() == null) {
            return null;
        }
        for (IBankcardData data : ((CashDesk) discount).getPaymentListPage().getMtPaymentList()) {
            if (data != null && key != null && key.equals(byBankCard ? data.getBankCard() : data.getPayType())) {
                return data.getLabels() == null ? null : new java.util.ArrayList<>(data.getLabels());
            }
        }
        return null;
    }

    /** The money off the labels give, combined discounts included only when enabled. */
    public static BigDecimal getDiscountAmount(IDiscount discount, IBankcardData bankcardData, boolean combineEnabled) {
        List<CombineLabel> labels = getCombineLabels(discount, bankcardData);
        if (labels == null || labels.isEmpty()) {
            return BigDecimal.ZERO;
        }
        double amount = CombineDiscountUtils.getDiscountMoney(labels);
        if (combineEnabled) {
            amount += CombineDiscountUtils.getCombineDiscount(labels);
        }
        return BigDecimal.valueOf(amount);
    }

    /** The standard desk is the one whose page data is a CashDesk. */
    public static boolean isStandardDesk(DeskData deskData) {
        return deskData != null && deskData.discount instanceof CashDesk;
    }

    /** Whether the wallet's own discount applies: its labels give money off. */
    public static boolean isMtDiscountEffective(DeskData deskData) {
        return deskData != null && getDiscountAmount(deskData.discount, deskData.bankcardData, false).signum() > 0;
    }
}
