/*
 * Enum singleton whose public mutable fields share an operator name and phone value.
 */
package com.meituan.passport.onekeylogin.dialog;

public enum OperatorLoginDialogCenter {
    INSTANCE;
    public String operatorName;
    public String securityPhone;

}
