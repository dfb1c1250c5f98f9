/*
 * Serializable pair of amounts that DeskDataUtils.getPrice fills: the original price and the final
 * price floored at 0.01.
 */
package com.meituan.android.pay.desk.component.data;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class Price implements Serializable {
    private static final long serialVersionUID = 7739691170034942684L;
    public float originalPrice;

    public float finalPrice;
}
