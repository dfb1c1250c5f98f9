/*
 * Checks camera and microphone access through the privacy permission guard with the caller's
 * token, and logs each outcome. A positive guard result counts as granted, and zero or negative
 * counts as denied. The camera is checked only when the parameters both enable video and open the
 * local camera. Otherwise the check returns true, so sessions without the local camera pass
 * without camera access.
 */
package com.meituan.ai.multiinteraction.sdk.util

import android.content.Context
import com.meituan.ai.multiinteraction.sdk.api.model.CreateConversationParam
import com.meituan.ai.multiinteraction.sdk.rtc.RTCHelper
import com.meituan.android.privacy.interfaces.Privacy

/**
 * 权限监测
 */
object PermissionUtil {
    fun checkCameraPermission(
        context: Context,
        privacyToken: String,
        param: CreateConversationParam
    ): Boolean {
        if (RTCHelper.enableVideo(param) && RTCHelper.openLocalCamera(param)) {
            val result =
                Privacy.createPermissionGuard().checkPermission(context, "Camera", privacyToken)
            if (result > 0) {
                MultiModelLog.reportLogan("checkCameraPermission有拍照权限")
                return true
            } else {
                MultiModelLog.reportLogan("checkCameraPermission没有拍照权限")
                return false
            }
        } else {
            return true
        }
    }

    fun checkRecordPermission(context: Context, privacyToken: String): Boolean {
        val result =
            Privacy.createPermissionGuard().checkPermission(context, "Microphone", privacyToken)
        if (result > 0) {
            MultiModelLog.reportLogan("checkRecordPermission有录音权限")
            return true
        } else {
            MultiModelLog.reportLogan("checkRecordPermission没有录音权限")
            return false
        }
    }
}
