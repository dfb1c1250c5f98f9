// Stand-in for the passport SDK's other login ways shown under a login screen (WeChat, QQ, password,
// carrier one-key), each with its type, name and icon.
package com.meituan.passport.pojo;

import com.meituan.passport.R;

public enum OAuthItem {
    WEIXIN("weixin", "微信", R.drawable.passport_wechat_ic_normal),
    QQ("tencent", "QQ", R.drawable.passport_qq_ic_normal),
    VERIFICATION_PASSWORD("verification_password", "密码登录", R.drawable.passport_recommend_other_login_ic),
    PASSWORD_FREE("password_free", "本机号码一键登录", R.drawable.passport_recommend_other_login_ic);

    public final String type;
    public final String name;
    public final int imageRes;
    /** Icons of the carrier one-key login, by carrier. */
    public final int mobileRes;
    public final int telephoneRes;
    public final int unicomRes;

    OAuthItem(String type, String name, int imageRes) {
        this.type = type;
        this.name = name;
        this.imageRes = imageRes;
        this.mobileRes = imageRes;
        this.telephoneRes = imageRes;
        this.unicomRes = imageRes;
    }

    /** The way of the given type, or null. */
    public static OAuthItem from(String type) {
        for (OAuthItem item : values()) {
            if (item.type.equals(type)) {
                return item;
            }
        }
        return null;
    }
}
