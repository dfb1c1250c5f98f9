package com.sankuai.waimai.platform.widget.tag.api;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 *  子标签信息
 **/
public class SubTagInfo extends BaseTagInfo {
    /**
     *  标签类型
     */
    @SerializedName("type")
    public int type;

    /**
     *  图片地址
     */
    @SerializedName("url")
    public String url;

    /**
     *  文字内容
     */
    @SerializedName("text")
    public String text;

    /**
     *  文字颜色
     */
    @SerializedName("text_color")
    public String textColor;

    /**
     *  标签宽度
     */
    @SerializedName("width")
    public String width;

    /**
     *  标签高度
     */
    @SerializedName("height")
    public String height;

    /**
     *  左边间距
     */
    @SerializedName("left_space")
    public String leftSpace;

    /**
     *  右边间距
     */
    @SerializedName("right_space")
    public String rightSpace;

    /**
     *  竖直方向内边距
     */
    @SerializedName("vertical_padding")
    public String verticalPadding;

    /**
     *  水平方向内边距
     */
    @SerializedName("horizontal_padding")
    public String horizontalPadding;

    /**
     *  字体粗细
     */
    @SerializedName("font_weight")
    public String fontWeight;

    /**
     *  字号大小
     */
    @SerializedName("font_size")
    public String fontSize;

    /**
     *  分类id
     */
    @SerializedName("category_id")
    public long categoryId;

    /**
     *  行间距
     */
    @SerializedName("line_space")
    public String lineSpace;

    /**
     *  行数
     */
    @SerializedName("line_numbers")
    public String lineNumbers;

    /**
     *  语音文案
     */
    @SerializedName("voice_text")
    public String voiceText;

    /**
     *  点击标签的埋点信息
     */
    @SerializedName("click_expose_info")
    public Map<String,String> clickExposeInfo;

    /**
     *  标签曝光时的埋点信息
     */
    @SerializedName("view_expose_info")
    public Map<String,String> viewExposeInfo;
}
