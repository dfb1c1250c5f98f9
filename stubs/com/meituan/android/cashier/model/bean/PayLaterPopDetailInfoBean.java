// Stands in for the standard cashier's server bean PayLaterPopDetailInfoBean (cashier.model.bean).
package com.meituan.android.cashier.model.bean;

import java.io.Serializable;

public class PayLaterPopDetailInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private int score;
    private String scoreName;
    private String guidePicture;
    private java.util.List<PayLaterAgreementBean> agreements;
    private boolean needAgreementCheck;
    private String desc;
    private String discountText;
    private String businessLogo;
    private String cancelText;
    private String ensureText;

    public String getTitle() {
        return title;
    }

    public int getScore() {
        return score;
    }

    public String getScoreName() {
        return scoreName;
    }

    public String getGuidePicture() {
        return guidePicture;
    }

    public java.util.List<PayLaterAgreementBean> getAgreements() {
        return agreements;
    }

    public boolean isNeedAgreementCheck() {
        return needAgreementCheck;
    }

    public String getDesc() {
        return desc;
    }

    public String getDiscountText() {
        return discountText;
    }

    public String getBusinessLogo() {
        return businessLogo;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getEnsureText() {
        return ensureText;
    }
}
