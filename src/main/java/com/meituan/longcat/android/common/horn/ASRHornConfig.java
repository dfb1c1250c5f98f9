/*
 * Holder for two public ASR integer settings, each defaulting to zero.
 */
package com.meituan.longcat.android.common.horn;

/**
 * <p>
 * Description: ASR御台配置实体
 */
public class ASRHornConfig {
   public int netChannel = 0;
   /**
    * ASR流式请求音频格式配置
    */
   public int asrShortStreamAudioFormat = 0;
}
