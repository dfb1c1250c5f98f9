/*
 * Plain holder of enable-dialog texts and a certificate URL, all public and mutable.
 */
package com.meituan.android.pay.model.CFCAModel;

public class CertificationEnableInfo {

    public String enableTitle;

    public String enableContent;

    public String enableButton;

    public String cancelButton;

    public String certUrl;
}
