/*
 * Each constant pairs a numeric code with a message; callers hand both to a callback's onFailure,
 * as createConversation does.
 */
package com.meituan.ai.multiinteraction.sdk.api

/**
 * 多模交互 SDK 错误码
 */
enum class MultiModalError(val code: Int, val message: String) {
    // 初始化相关
    INIT_ERROR(1001, "未初始化"),
    /**
     * The leading digit groups the codes: 1xxx for setup and permissions, 2xxx for conversations,
     * 3xxx for video.
     */
    NETWORK_ERROR(1002, "网络异常"),
    RECORD_PERMISSION_ERROR(1003, "未获取录音权限"),
    CAMERA_PERMISSION_ERROR(1004, "未获取相机权限"),

    // 通话相关
    CONVERSATION_ID_INVALID(2001, "会话参数异常"),
    AGORA_PARAM_ERROR(2002, "声网参数为空"),
    AGORA_ERROR(2003, "加入声网失败"),
    CREATE_CONVERSATION_ERROR(2004, "创建会话异常"),
    CREATE_CONVERSATION_TIMEOUT(2005, "创建会话超时"),
    RTC_SERVICE_NULL(2006, "RTC服务为空"),
    MESSAGE_STATUS_FAILURE(2007, "信令返回失败信息"),
    CONVERSATION_NOT_EXIST(2008, "会话不存在"),

    // 视频相关
    VIDEO_CONFIG_NULL(3001, "视频配置为空"),
    VIDEO_VIEW_PROVIDER_NULL(3002, "视频视图提供者为空"),
    LOCAL_VIEW_NULL(3003, "本地视图为空"),
    LOCAL_VIEW_TYPE_ERROR(3004, "本地视图类型错误，必须是SurfaceView或TextureView"),
    REMOTE_VIEW_NULL(3005, "远端视图为空"),
    REMOTE_VIEW_TYPE_ERROR(3006, "远端视图类型错误，必须是SurfaceView或TextureView"),

    AVATAR_URL_EMPTY(3007, "数字人形象URL为空"),

    /**
     * 9999 stays outside those groups as the catch-all code.
     */
    UNKNOWN_ERROR(9999, "Unknown error occurred");
}
