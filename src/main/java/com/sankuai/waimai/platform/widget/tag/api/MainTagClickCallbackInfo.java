package com.sankuai.waimai.platform.widget.tag.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *  点击事件回调信息
 **/
public class MainTagClickCallbackInfo implements Serializable {
    /**
     *  回调的数据
     */
    @SerializedName("data")
    public String data;

    /**
     *  回调的类型
     */
    @SerializedName("type")
    public int type;
}
