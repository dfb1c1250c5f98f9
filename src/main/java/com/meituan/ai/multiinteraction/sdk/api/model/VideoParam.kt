package com.meituan.ai.multiinteraction.sdk.api.model

import com.meituan.ai.multiinteraction.sdk.api.VideoViewProvider

/**
 * 视频配置参数类
 *
 * @property enableLocalVideo 是否开启本地视频画面 0:关闭 1:开启
 * @property enableServerVideo 是否开启服务器端画面 0:关闭 1:开启
 * @property openLocalCamera 是否开启本地摄像头 0:关闭 1:开启
 * @property localCameraId 开启的摄像头id 0：后置 1：前置
 * @property videoModelName 数字人模型名，已废弃
 * @property avatarUrl 数字人形象地址；enableServerVideo为1时必须传
 * @property width 视频宽（px）
 * @property height 视频高（px）
 * @property frameRate 视频帧率（fps）
 * @property mirrorMode 开启镜像的视频源类型 0:本地视频和音频都开启镜像 1:仅本地视频开启镜像 2:仅本地音频开启镜像 3:本地视频和音频都关闭镜像
 * @property videoViewProvider 视频视图提供者
 * @property degradationPrefer 视频优先策略：0：帧率优先 1：分辨率优先 2：码流优先 这是作用于视频采集前的视频预处理参数配置
 */
data class VideoParam(
        var enableLocalVideo: Int = 1,
        var enableServerVideo: Int = 0,
        var openLocalCamera: Int = 0,
        var localCameraId: Int = 1,
        @Deprecated("use avatarUrl") var videoModelName: String? = null,
        var avatarUrl: String? = null,
        var width: Int = 960,
        var height: Int = 540,
        var frameRate: Int = 15,
        var mirrorMode: Int = 0,
        var videoViewProvider: VideoViewProvider? = null,
        var degradationPrefer: Int = -1
)
