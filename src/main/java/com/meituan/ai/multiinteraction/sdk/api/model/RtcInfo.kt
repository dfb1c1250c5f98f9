/*
 * Agora connection details: token, app id, channel, user id (1 by default) and machine id.
 */
package com.meituan.ai.multiinteraction.sdk.api.model

class RtcInfo {
    var agoraToken: String? = null
    var agoraAppId: String? = null
    var agoraChannel: String? = null
    var agoraUserId: Int = 1
    var agoraMachineId: String? = null
}
