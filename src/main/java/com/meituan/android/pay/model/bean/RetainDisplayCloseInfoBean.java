/*
 * Serializable bean with no data fields, so deserializing any JSON into it keeps no values.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class RetainDisplayCloseInfoBean implements Serializable {

    private static final long serialVersionUID = -6960409066516918138L;

}
