/*
 * Gson-mapped, serializable holder for the installment choice on the desk: the available periods
 * as a single string, the installment type and the chosen Period. There are no setters, so values
 * arrive through Gson deserialization and are read back through final getters.
 */
package com.meituan.android.pay.desk.component.bean.standardcomponent;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.bean.installment.Period;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * 选中分期
 */
@JsonBean
public class SelectedInstallment implements Serializable{
    private static final long serialVersionUID = -8941015078030389667L;

    /**
     * 所有可选的分期期数
     */
    @SerializedName("installment_periods")
    private String allPeriods;
    /**
     * 分期类型
     */
    @SerializedName("installment_type")
    private int installmentType;

    /**
     * 用户选择的某一个分期详情
     */
    @SerializedName("installment_period_info")
    private Period period;

    public final String getAllPeriods() {
        return allPeriods;
    }

    public final int getInstallmentType() {
        return installmentType;
    }

    public final Period getPeriod() {
        return period;
    }

}
