// Stands in for the pay SDK's bank-card verification page data from the pay server's answer (filled by gson).
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Carries the verification page's data as gson-filled fields read back by plain getters; nested
 * Checkbox and HelpTip follow the same pattern, and a missing key leaves its field null or false.
 */
public class BankInfo implements Serializable {
    @SerializedName("promo_info")
    private PromoInfo promoInfo;
    @SerializedName("trade_no")
    private String tradeNo;
    @SerializedName("submit_text")
    private String submitText;
    @SerializedName("checked_submit_text")
    private String checkedSubmitText;
    @SerializedName("checkbox")
    private Checkbox checkbox;
    @SerializedName("help_tip")
    private HelpTip helpTip;
    @SerializedName("auto_focus_factor")
    private String autoFocusFactor;
    @SerializedName("certification_guide")
    private CertificationGuide certificationGuide;
    @SerializedName("submit_url")
    private String submitUrl;
    @SerializedName("cashdesk")
    private com.meituan.android.pay.desk.component.bean.standardcomponent.CashDesk cashDesk;

    public com.meituan.android.pay.desk.component.bean.standardcomponent.CashDesk getCashDesk() {
        return cashDesk;
    }

    public CertificationGuide getCertificationGuide() {
        return certificationGuide;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public PromoInfo getPromoInfo() {
        return promoInfo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getSubmitText() {
        return submitText;
    }

    public String getCheckedSubmitText() {
        return checkedSubmitText;
    }

    public Checkbox getCheckbox() {
        return checkbox;
    }

    public HelpTip getHelpTip() {
        return helpTip;
    }

    public String getAutoFocusFactor() {
        return autoFocusFactor;
    }

    public static class Checkbox implements Serializable {
        @SerializedName("default_checked")
        private boolean defaultChecked;

        public boolean isDefaultChecked() {
            return defaultChecked;
        }
    }

    public static class HelpTip implements Serializable {
        @SerializedName("help_info")
        private HelpInfo helpInfo;

        public HelpInfo getHelpInfo() {
            return helpInfo;
        }
    }
}
