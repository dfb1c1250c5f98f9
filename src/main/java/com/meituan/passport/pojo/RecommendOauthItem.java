/*
 * Enumerates two third-party login options, each with a type key, display name, description and
 * drawable, and maps a type key back to its constant.
 */
package com.meituan.passport.pojo;

import androidx.annotation.DrawableRes;

import com.meituan.passport.R;

public enum RecommendOauthItem {
    WEIXIN("weixin", "微信", "微信登录", R.drawable.passport_wechat_ic_normal),
    QQ("tencent", "QQ", "QQ 登录", R.drawable.passport_qq_ic_normal);

    public String type;
    public String name;
    public String desc;
    @DrawableRes
    public int imageRes;

    RecommendOauthItem(String type, String name, String desc, @DrawableRes int imageRes) {
        this.type = type;
        this.name = name;
        this.desc = desc;
        this.imageRes = imageRes;
    }

    /**
     * Unknown keys return null; a null key throws NullPointerException, as a switch on a String
     * does.
     */
    public static RecommendOauthItem from(String type) {
        switch (type) {
            case "weixin":
                return WEIXIN;
            case "tencent":
                return QQ;
        }

        return null;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("OAuthItem{");
        sb.append("type='").append(type).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
