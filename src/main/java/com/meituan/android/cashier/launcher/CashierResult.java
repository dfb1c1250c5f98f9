/*
 * Serializable JSON bean whose order number keys both launcher maps.
 */
package com.meituan.android.cashier.launcher;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class CashierResult implements Serializable {

    public String orderNo;

    public static class Builder {
    }

}
