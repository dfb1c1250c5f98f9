/*
 * Serializable passport-info type, marked as a JSON bean, with no instance fields.
 */
package com.meituan.android.identifycardrecognizer.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class PassportInfo implements Serializable {
    private static final long serialVersionUID = 1033165635432903404L;
}
