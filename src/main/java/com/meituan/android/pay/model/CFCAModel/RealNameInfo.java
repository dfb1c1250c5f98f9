/*
 * Describes a user's real-name status parsed from JSON: a verification page URL, a flag string, a
 * mobile number and a nested IdentityInfo. Every value is read-only through its getter and stays
 * null when its key is absent.
 */
package com.meituan.android.pay.model.CFCAModel;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class RealNameInfo implements Serializable {

    private static final long serialVersionUID = 2757181778278389260L;
    /**
     * real_name_verify_url:描述:实名页面URL
     * real_name_flag:描述:是否实名标识
     * user_mobile_no:描述:用户手机号
     * identity_info:描述:用户的身份信息
     */
    @SerializedName("real_name_verify_url")
    private String realNameVerifyUrl;
    /**
     * The flag is a string, not a boolean, so callers compare its text; no parsing happens here.
     */
    @SerializedName("real_name_flag")
    private String realNameFlag;
    @SerializedName("user_mobile_no")
    private String userMobileNo;
    @SerializedName("identity_info")
    private IdentityInfo identityInfo;

    public final IdentityInfo getIdentityInfo() {
        return identityInfo;
    }

    public final String getRealNameFlag() {
        return realNameFlag;
    }

    public final String getRealNameVerifyUrl() {
        return realNameVerifyUrl;
    }

    public final String getUserMobileNo() {
        return userMobileNo;
    }
}
