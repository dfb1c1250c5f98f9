package com.meituan.ai.multiinteraction.sdk.api.model

/**
 * 音量信息
 *
 * @property volume 音量大小，范围：0-255（0：静音，255：最大音量）
 */
data class VolumeInfo(
        var volume: Int = 0,
        var uid: Int = 0
)
