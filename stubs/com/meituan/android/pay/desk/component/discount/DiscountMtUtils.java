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
