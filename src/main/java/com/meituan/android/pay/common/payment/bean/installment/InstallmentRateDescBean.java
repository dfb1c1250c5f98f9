/*
 * Describes installment rates as a table: table_title supplies a list of title strings and
 * table_list the rows as InstallmentDescTable items. Both getters return the parsed lists as they
 * are, or null when the matching key is missing.
 */
package com.meituan.android.pay.common.payment.bean.installment;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class InstallmentRateDescBean implements Serializable {

    private static final long serialVersionUID = 6978814847893075356L;
    @SerializedName("table_list")
    private List<InstallmentDescTable> tableList;
    @SerializedName("table_title")
    private List<String> tableTitle;

    public final List<InstallmentDescTable> getTableList() {
        return tableList;
    }

    public final List<String> getTableTitle() {
        return tableTitle;
    }
}
