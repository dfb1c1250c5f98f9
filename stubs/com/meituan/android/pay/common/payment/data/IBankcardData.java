// Stands in for the pay desk's bank-card data of a pay page (what the server sent about the user's cards).
package com.meituan.android.pay.common.payment.data;

public interface IBankcardData {
    default String getPayType() {
        return null;
    }

    default String getBankType() {
        return null;
    }

    /** The promotion labels of this card (none by default). */
    default java.util.List<com.meituan.android.pay.common.promotion.bean.CombineLabel> getLabels() {
        return null;
    }

    /** Where paying with this card is submitted (none by default). */
    default String getSubmitUrl() {
        return null;
    }
}
