package com.sankuai.waimai.platform.widget.tag.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *  渐变色
 **/
public class GradientColor implements Serializable {
    /**
     *  起始色
     */
    @SerializedName("start_color")
    public String startColor;

    /**
     *  结束色
     */
    @SerializedName("end_color")
    public String endColor;

    /**
     *  渐变方向
     */
    @SerializedName("direction")
    public int direction;
}
