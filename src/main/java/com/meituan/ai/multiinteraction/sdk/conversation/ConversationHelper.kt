/*
 * Validates a conversation's video settings, returning the first error found, or null when video
 * is off or every check passes. Checks run in a fixed order (config, view provider, local view,
 * remote view, avatar URL), so only the earliest failure is reported.
 */
package com.meituan.ai.multiinteraction.sdk.conversation

import android.view.SurfaceView
import android.view.TextureView

import com.meituan.ai.multiinteraction.sdk.api.MultiModalError
import com.meituan.ai.multiinteraction.sdk.api.model.CreateConversationParam

object ConversationHelper {
    fun checkVideoConfig(param: CreateConversationParam): MultiModalError? {
        // Any value other than 1 skips all video checks.
        if (param.enableVideo != 1) {
            return null
        }
        val videoConfig = param.videoConfig ?: return MultiModalError.VIDEO_CONFIG_NULL
        val videoViewProvider =
                videoConfig.videoViewProvider ?: return MultiModalError.VIDEO_VIEW_PROVIDER_NULL
        // A local view is needed when either flag equals exactly 1, even if the camera is on but
        // local video is off.
        if (videoConfig.enableLocalVideo == 1
                || videoConfig.openLocalCamera == 1
        ) {
            val localView = videoViewProvider.provideLocalView()
            localView ?: return MultiModalError.LOCAL_VIEW_NULL
            // Only SurfaceView or TextureView instances, including subclasses, pass.
            if (localView !is SurfaceView && localView !is TextureView) {
                return MultiModalError.LOCAL_VIEW_TYPE_ERROR
            }
        }
        if (videoConfig.enableServerVideo == 1) {
            val view = videoViewProvider.provideRemoteView()
            view ?: return MultiModalError.REMOTE_VIEW_NULL
            if (view !is SurfaceView && view !is TextureView) {
                return MultiModalError.REMOTE_VIEW_TYPE_ERROR
            }

            // The avatar URL is checked only after the remote view passes, so a bad view is
            // reported first.
            if (videoConfig.avatarUrl.isNullOrEmpty()) {
                return MultiModalError.AVATAR_URL_EMPTY
            }
        }
        return null
    }
}
