/*
 * Holds extra recording options; RecordManager reads sceneToken for the privacy-wrapped audio
 * record and isInterruptPlayer to request audio focus before recording starts.
 */
package com.meituan.msi.api.record;

import com.meituan.msi.annotations.MsiSupport;

/**
 * @Description 自定义参数： 1：sceneToken 用于隐私安全sdk校验调用上下文
 */
@MsiSupport
public class RecordMtParam
{
    
    //隐私安全sceneToken
    public String sceneToken;
    //是否支持后台运行
    public String supportBackground;
    //后台运行时标题
    public String notificationTitle;
    //后台运行时内容
    public String notificationContent;
    //是否打断播放器播放
    public boolean isInterruptPlayer;
    
    @Override
    public String toString() {
        return "RecordMtParam{" +
                "sceneToken='" + (sceneToken != null ? sceneToken : "") + " '}";
    }
}
