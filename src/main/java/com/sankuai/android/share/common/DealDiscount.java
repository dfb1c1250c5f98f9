package com.sankuai.android.share.common;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 优惠分享 挂件信息
 */
@Keep
public class DealDiscount implements Serializable {

    //角标标签
    public String tag;
    public String longTitle;
    public String shortTag;
    public String logo;
    public String festival;
    public String color;
    public String infoUrl;
    /**
     * Plain int with no range check here; it stays 0 when unset.
     */
    public int buystatus;
}
