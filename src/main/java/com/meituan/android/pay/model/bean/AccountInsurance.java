/*
 * Serializable bean with no data fields, so deserializing JSON into it keeps no values.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class AccountInsurance implements Serializable {

    private static final long serialVersionUID = -5369316659254107568L;

}
