/*
 * Serializable JSON bean with no fields of its own, so parsing any payload into it yields an empty
 * object.
 */
package com.meituan.android.pay.common.payment.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class CreditPayOpenInfoBean implements Serializable {

	private static final long serialVersionUID = -2273132831305511255L;
}
