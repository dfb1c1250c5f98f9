// Stands in for the pay desk's request to recompute installments after a promotion change.
package com.meituan.android.pay.desk.payment.bean.standarddesk;

import com.meituan.android.pay.common.promotion.bean.CombineLabel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class RefreshInstallment implements Serializable {
    public BigDecimal payMoney;
    public BigDecimal totalMoney;
    public BigDecimal discountMoney;
    public String promoInfo;
    public String discountInfo;
    public String combineInfo;
    public List<CombineLabel> bottomLabels;

    public void setPayMoney(BigDecimal payMoney) {
        this.payMoney = payMoney;
    }

    public void setTotalMoney(BigDecimal totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setDiscountMoney(BigDecimal discountMoney) {
        this.discountMoney = discountMoney;
    }

    public void setPromoInfo(String promoInfo) {
        this.promoInfo = promoInfo;
    }

    public void setDiscountInfo(String discountInfo) {
        this.discountInfo = discountInfo;
    }

    public void setCombineInfo(String combineInfo) {
        this.combineInfo = combineInfo;
    }

    public void setBottomLabels(List<CombineLabel> bottomLabels) {
        this.bottomLabels = bottomLabels;
    }
}
