package com.meituan.ai.multiinteraction.sdk.api.model

// 发音人名字, 音量大小, 音频速度
data class TTSParam (
    var voiceName:String? = null,
    var volume:Int =  50,
    var speed:Int = 50
)
