/*
 * Holds a popup's texts as read from JSON by Gson: a page title, a tip, main and minor button
 * labels, and a certificate agreement URL. Fields are set only through deserialization and read
 * through final getters, and a key missing from the JSON leaves its field null.
 */
package com.meituan.android.pay.model.CFCAModel;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class CFCAPopupInfo implements Serializable {

    private static final long serialVersionUID = -208665284482316549L;

    @SerializedName("page_title")
    private String pageTitle;

    @SerializedName("page_tip")
    private String pageTip;

    @SerializedName("main_button")
    private String mainButton;

    @SerializedName("minor_button")
    private String minorButton;

    @SerializedName("digi_cert_agreement_url")
    private String certAgreementUrl;

    public final String getCertAgreementUrl() {
        return certAgreementUrl;
    }

    public final String getMainButton() {
        return mainButton;
    }

    public final String getMinorButton() {
        return minorButton;
    }

    public final String getPageTip() {
        return pageTip;
    }

    public final String getPageTitle() {
        return pageTitle;
    }
}
