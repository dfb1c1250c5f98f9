/*
 * Gson-mapped media entry holding a type code, the URL of an image or video, and a video cover
 * URL.
 */
package com.sankuai.waimai.platform.domain.core.goods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MediaInfo implements Serializable {

    @SerializedName("type")
    private int type;

    // 图片、视频地址
    @SerializedName("url")
    private String url;

    // 视频封面
    @SerializedName("video_cover_url")
    private String videoCover;
}
