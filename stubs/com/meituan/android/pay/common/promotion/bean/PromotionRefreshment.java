// Stands in for the amounts a promotion dialog hands back after the user changed its choices.
package com.meituan.android.pay.common.promotion.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class PromotionRefreshment implements Serializable {
    private BigDecimal payMoney;
    private BigDecimal totalMoney;
    private BigDecimal discountMoney;
    private String promoInfo;
    private String discountInfo;
    private String combineInfo;

    public BigDecimal getPayMoney() {
        return payMoney;
    }

    public BigDecimal getTotalMoney() {
        return totalMoney;
    }

    public BigDecimal getDiscountMoney() {
        return discountMoney;
    }

    public String getPromoInfo() {
        return promoInfo;
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    public String getCombineInfo() {
        return combineInfo;
    }
}
