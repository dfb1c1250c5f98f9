// Stands in for the hybrid cashier's credit banner data a page sends to pay.bannerShow.
package com.meituan.android.hybridcashier.view.bean;

import java.io.Serializable;

public class CreditBannerInfo implements Serializable {
    private String styleType;
    private String title;
    private String discountAmount;
    private String buttonText;
    private String buttonBackgroundUrl;

    public String getStyleType() {
        return styleType;
    }

    public String getTitle() {
        return title;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonBackgroundUrl() {
        return buttonBackgroundUrl;
    }
}
