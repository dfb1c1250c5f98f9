/*
 * Serializable bean without data fields, so any parsed JSON content is dropped.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class BankLimit implements Serializable {

    private static final long serialVersionUID = -364208405825334272L;

}
