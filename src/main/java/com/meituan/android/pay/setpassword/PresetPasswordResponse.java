/*
 * Serializable JSON bean for a preset-password response, holding a token, trade number, messages,
 * phone number, redirect URL and a cancel alert in public fields.
 */
package com.meituan.android.pay.setpassword;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class PresetPasswordResponse implements Serializable {
    private static final long serialVersionUID = 4629323898328391030L;
    public String passwordToken;
    public String tradeNo;
    public String errorMessage;
    public String verifyMessage;
    public String mobile;
    public String redirectUrl;
    public CancelAlert cancelAlert;
}
