// Stands in for the pay desk's bank-card data of a pay page (what the server sent about the user's cards).
package com.meituan.android.pay.common.payment.data;

public interface IBankcardData {
    default String getPayType() {
        return null;
    }

    default String getBankType() {
        return null;
    }

    /** The pay server's id of this bank card (none by default). */
    default String getBankCard() {
        return null;
    }

    /** The promotion labels of this card (none by default). */
    default java.util.List<com.meituan.android.pay.common.promotion.bean.CombineLabel> getLabels() {
        return null;
    }

    default String getName() {
        return null;
    }

    default com.meituan.android.pay.common.payment.bean.CardInfo getCardInfo() {
        return null;
    }

    default com.meituan.android.pay.common.payment.bean.Icon getIcon() {
        return null;
    }

    /** The pay server's status of this card (0 usable, 1 invalid, 2 limited, 4 over amount). */
    default int getStatus() {
        return 0;
    }

    default String getStatusInfo() {
        return null;
    }

    default String getExceedDesc() {
        return null;
    }

    /** Where paying with this card is submitted (none by default). */
    default String getSubmitUrl() {
        return null;
    }
}
